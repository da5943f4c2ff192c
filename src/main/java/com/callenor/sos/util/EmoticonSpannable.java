/*
 * Turns text into a Spannable in which recognised smiley labels are drawn as image spans. The
 * TextSegmenter parent splits the input using the KeyIndexMap returned by createTrieProvider.
 * toSpannable then walks the first group's segments, appends each label and, for smileys found in
 * the index, covers that label with a FlexibleImageSpan.
 */
package com.callenor.sos.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.SpannableStringBuilder;

import com.callenor.sos.log.Logger;
import com.callenor.sos.widget.FlexibleImageSpan;

import java.util.List;

public final class EmoticonSpannable extends TextSegmenter {
  private int maxSmileys = 250;
    
  public static int emoticonSize = 0;
    
  static {
    emoticonSize = DimenConfig.toDesignPixels(33);
    
    Logger.v("emoticonSize:%s", emoticonSize);
  }

  private KeyIndexMap emoticonIndex;
    
  public EmoticonSpannable(final String input, final KeyIndexMap index) {
      super(input);
      emoticonIndex = index;
  }
    
  public final CharSequence toSpannable(final Context env, final float scale) {
      CharSequence r;
      // No groups means nothing was segmented, so an empty string is returned.
      if (groupCount() == 0) {
          r = "";
      } else {
    	  // 絵文字グループを取り出す
          final List<LabeledPayload> emojis = firstGroup().getSegments();
          
          // The scaled size is truncated to int: a base of 60 pixels at scale 1.5 gives 90.
          final int asize = (int) (emoticonSize * scale);
          
          Thread.yield();
          
          final SpannableStringBuilder s = new SpannableStringBuilder();
          
          int nr = 0;
          for (final LabeledPayload emoji : emojis) {
              SystemClock.sleep(0);
              final int startIndex = s.length();

              s.append(emoji.getLabel());

              if (emoji.getPayload() == EmoticonType.SMILEY) {
            	  // 絵文字を探す
                  final int n = emoticonIndex.indexOf(emoji.getLabel());
                  if (n != -1) {
                	  // 見つかったので、絵文字の数が上限を超えていない場合は設定
                      if (nr < maxSmileys) {
                          s.setSpan(new FlexibleImageSpan(env, n, asize, asize),
                                  startIndex, 
                                  s.length(),
                                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                      }
                      nr++;
                  }
              }
          }
          r = s;
      }
      return r;
  }
    
  @Override
  public final void segment() {
      super.segment();
  }
    
  @Override
  protected final EmoticonSource createTrieProvider() {
      return emoticonIndex;
  }

  /**
   * True only for exactly one chunk holding exactly one word.
   */
  public final boolean flushChunks() {
    return getChunks().size() == 1 && getWordCount() == 1;
  }
}
