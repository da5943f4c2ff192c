/*
 * Gives fifteen ChatMessageType constants fixed case numbers from 1 to 15, stored in a public int
 * array at each constant's ordinal, so code can branch on these numbers whatever the enum's
 * declaration order. The array is sized to the enum's current values, and any constant not listed
 * keeps 0. Each assignment has its own try block: a constant absent at run time raises
 * NoSuchFieldError, and that leaves only its own slot at 0 instead of failing the whole class
 * initialisation.
 */
package unnamed;

import com.callenor.sos.constant.ChatMessageType;

public final class ChatMessageTypeSwitchMap
{
  /**
   * Indexed by ordinal; for example, Photo's slot holds 2 whatever Photo's ordinal is, and a type
   * not listed reads 0.
   */
  public static final int[] $SwitchMap$com$callenor$sos$constant$ChatMessageType = new int[ChatMessageType.values().length];

  static
  {
    // Numbers follow the listing order here: Text is 1, Photo 2, and so on through Nudge 15.
    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Text.ordinal()] = 1;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Photo.ordinal()] = 2;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Video.ordinal()] = 3;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Contact.ordinal()] = 4;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Audio.ordinal()] = 5;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.AnimatedEmoticon.ordinal()] = 6;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Link.ordinal()] = 7;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Location.ordinal()] = 8;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Avatar.ordinal()] = 9;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Sticker.ordinal()] = 10;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Schedule.ordinal()] = 11;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Vote.ordinal()] = 12;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.AnimatedSticker.ordinal()] = 13;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Profile.ordinal()] = 14;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$ChatMessageType[ChatMessageType.Nudge.ordinal()] = 15;
    }
    catch (NoSuchFieldError nse)
    {
    }
  }
}
