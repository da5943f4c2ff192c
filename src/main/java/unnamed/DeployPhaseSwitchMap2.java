/*
 * Maps six DeployPhase constants to fixed case numbers: PreRelease 1, Release 2, Sandbox 3, Dev 4,
 * Alpha 5 and Beta 6. Each number is stored at the constant's ordinal in an array sized to the
 * enum, and constants not listed read 0. A NoSuchFieldError for any single constant is caught, so
 * only that slot stays 0 while the rest still initialise.
 */
package unnamed;

import com.callenor.sos.constant.DeployPhase;

public final class DeployPhaseSwitchMap2
{
  public static final int[] $SwitchMap$com$callenor$sos$constant$DeployPhase = new int[DeployPhase.values().length];

  static
  {
    try
    {
      $SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.PreRelease.ordinal()] = 1;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Release.ordinal()] = 2;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Sandbox.ordinal()] = 3;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Dev.ordinal()] = 4;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Alpha.ordinal()] = 5;
    }
    catch (NoSuchFieldError nse)
    {
    }

    try
    {
      $SwitchMap$com$callenor$sos$constant$DeployPhase[DeployPhase.Beta.ordinal()] = 6;
    }
    catch (NoSuchFieldError nse)
    {
    }
  }
}
