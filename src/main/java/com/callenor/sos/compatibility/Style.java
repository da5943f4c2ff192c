package com.callenor.sos.compatibility;

/**
 * Base class for expanded notification styles. It keeps a two-way link with its builder.
 */
public abstract class Style {
  
  NotificationBuilder builder;
  public CharSequence contentTitle;
  public boolean titleSet = false;
  public CharSequence summaryText;
  /** Whether summaryText was set, so that a null summary can be told from none. */
  public boolean summaryTextSet = false;

  /**
   * The identity check stops the recursion with NotificationBuilder.setStyle, which calls back
   * here.
   */
  public final void setBuilder(NotificationBuilder builder) {
    if (this.builder != builder) {
      this.builder = builder;
      if (this.builder != null) {
        this.builder.setStyle(this);
      }
    }
  }
}
