/*
 * Checked exception that carries only a text message.
 */
package com.callenor.sos.net;

public final class ConfigException extends Exception
{
  public ConfigException(String message)
  {
    super(message);
  }
}
