package com.taldetia.prism.app.util;

/** Properties in the content update config file */
public enum PrismConstants$eContentUpdateConfigProperties {
  /**
   * Reordering constants changes their ordinal values.
   */
  Date,
  FileNames
}
