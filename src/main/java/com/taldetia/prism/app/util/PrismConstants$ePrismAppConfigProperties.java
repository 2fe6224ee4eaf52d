package com.taldetia.prism.app.util;

/**
 * List of properties configured for the Prism application.
 */
public enum PrismConstants$ePrismAppConfigProperties {
  /**
   * Reordering constants changes their ordinal values.
   */
  DefaultLocale,
  AddUsers,
  DeleteUsers,
  QuizOnlySession,
  QuizSubjects,
  QuizDuration
}
