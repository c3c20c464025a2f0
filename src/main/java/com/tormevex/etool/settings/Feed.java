package com.tormevex.etool.settings;

/**
 * Holds only the content text, null until set.
 */
public class Feed {
  private String content;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
