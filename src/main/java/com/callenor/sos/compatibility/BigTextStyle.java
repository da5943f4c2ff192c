/*
 * Style that holds an expanded text body; its setters return this for chaining, and the builder
 * constructor links style and builder both ways.
 */
package com.callenor.sos.compatibility;

public final class BigTextStyle extends Style {

  public CharSequence bigText;

  public BigTextStyle() {
  }

  public BigTextStyle(NotificationBuilder builder) {
    setBuilder(builder);
  }
  
  public final BigTextStyle setBigContentTitle(CharSequence bigContentTitle) {
    this.contentTitle = bigContentTitle;
    this.titleSet = true;
    return this;
  }

  public final BigTextStyle setBigText(CharSequence text) {
    this.bigText = text;
    return this;
  }
}
