/*
 * Treats a chat log's attachment as a link template and derives the text shown for it. getTemplate
 * parses the attachment once and caches the result, consuming the inherited message field as it
 * does. getMessage then rebuilds message from the template when it is empty. getTitle and
 * hasBodyText both rest on buildBodyText, which joins the template's text items.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.ModelThrow.RedirectThrow;
import com.callenor.sos.model.ModelThrow.message.ItemType;
import com.callenor.sos.model.ModelThrow.message.LinkTemplateItem;
import com.callenor.sos.model.ModelThrow.message.Message2;
import com.callenor.sos.model.ModelThrow.message.MessageUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class LinkChatLog extends ChatLog {
  private String title;
  private Message2 template;

  public LinkChatLog() {
  }
  
  /**
   * Joins the text of each non-button item whose text is not all whitespace, one per line, then
   * trims the result. Returns null when there is no template, there are no items or nothing to
   * join, or the template cannot be parsed.
   */
  private String buildBodyText() {
    try {
      Message2 msg = getTemplate();
      if (msg != null && msg.getItems() != null) {
        List<LinkTemplateItem> items = msg.getItems();
        StringBuilder builder = new StringBuilder();
        for (LinkTemplateItem item : items) {
          if (item.getType() == ItemType.BUTTON)
            continue;
          String s = item.getText();
          if (StringUtils.isWhitespace(s))
            continue;
          builder.append(s).append("\n");
        }
        if (builder.length() > 0) {
          return builder.toString().trim();
        }
      }
    } catch (RedirectThrow e) {
      Logger.w(e);
    }
    return null;
  }
  
  /**
   * A log without a template attachment is a plain text message.
   */
  private boolean isPlainMessage() {
    return StringUtils.isEmpty(getAttachment());
  }

  public final boolean hasBodyText() {
    return StringUtils.isBlank(buildBodyText()) ? false : true;
  }
  
  public final Message2 getTemplate() throws RedirectThrow {
    if (this.template == null) {
      String templateText = getAttachment();
      JSONObject template;
      // An empty attachment parses as an empty JSON object. Unparsable text becomes a
      // RedirectThrow and nothing is cached, so the next call parses again.
      try {
        if (StringUtils.isEmpty(templateText)) {
          template = new JSONObject();
        } else {
          template = new JSONObject(templateText);
        }
      } catch (Exception exception) {
        throw new RedirectThrow();
      }

      this.template = MessageUtil.parseMessage(message, !isMine(), template);
      // message is cleared after parseMessage consumes it, so getMessage rebuilds it from the
      // template.
      message = null;
    }
    return this.template;
  }

  public final String getTitle() {
    // The title is computed once and cached; when the template has no usable text, the localized
    // default link title is used.
    if (StringUtils.isBlank(this.title)) {
      title = buildBodyText();
      if (StringUtils.isBlank(this.title)) {
        this.title = GlobalApplication.getGlobalApplicationContext().getString(R.string.link_message_title);
      }
    }
    return this.title.trim();
  }
  
  @Override
  public final String getDisplayMessage() {
    // With an attachment present, a message that is empty or blank falls back to the inherited
    // display text; getMessage never returns null.
    return isPlainMessage() ? getMessage() : (StringUtils.isWhitespace(getMessage()) ? super.getDisplayMessage() : getMessage());
  }
  
  @Override
  public final String getMessage() {
    if (StringUtils.isEmpty(message)) {
      try {
        message = MessageUtil.getMessageText(getTemplate(), message);
      } catch (RedirectThrow e) {
        Logger.e(e);
      }
    }
    // Returns an empty string if the template parse failed and message is still null.
    return StringUtils.trimToEmpty(message);
  }
}
