package com.taldetia.prism.mw.kqmanager;

import com.taldetia.prism.mw.util.PrismMwDebugUnit;

// Holder for QuestionAnswer states 
public class QuestionAnswerState
{
	@SuppressWarnings("unused")
	private static final PrismMwDebugUnit.eDebugOptionInClass eClassName = PrismMwDebugUnit.eDebugOptionInClass.Answer;

	// Question in context
	private Question		question			= null;

	// Accumulated time taken for the question
	private long			timeTaken			= 0;

	// Answer for the question
	private String[]		userAnswers			= null;

	// Evaluation result
	private int				evaluationResult	= 0;

	public QuestionAnswerState()
	{

	}

	public void	addTime(long timeTaken)
	{
		// Adds to the running total; a negative value lowers it.
		this.timeTaken	+= timeTaken;
	}

	public void	evaluate()
	{
		// Use the question in context and evaluate based on it
		if(question != null)
		{
			// Without a question, the result keeps its previous value, which starts at 0.
			evaluationResult	= question.evaluateUserAnswers(userAnswers);
		}
	}

	// Get the user answers
	public String[]	getUserAnswers()
	{
		return(this.userAnswers);
	}

	// Get the latest performance metric
	public int	getEvaluationResult()
	{
		return(evaluationResult);
	}

	// Get the associated question
	public Question	getQuestion()
	{
		return(question);
	}

	// Gets the time to spent for this answer
	public long	getTimeTaken()
	{
		return(timeTaken);
	}

	// Sets the associated user answer to the question
	public void	setUserAnswers(String[] userAnswers)
	{
		// Copies the array so that later changes by the caller do not alter the stored answers. A
		// null argument throws.
		this.userAnswers	= new String[userAnswers.length];
		System.arraycopy(userAnswers, 0, this.userAnswers, 0, this.userAnswers.length);
	}

	public QuestionAnswerState(Question question)
	{
		this.question	= question;
	}
}
