package com.taldetia.prism.mw.util;


/**
 * The four modes; the constants carry no data.
 */
public enum PrismMwConstants$eMode
{
	eStudy,
	eQuiz,
	eReport,
	eUpdate
}
