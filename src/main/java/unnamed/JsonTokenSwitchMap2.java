/*
 * Maps Jackson JsonToken ordinals to case numbers 1 to 6 for field names, strings, integers,
 * floats, true and false. Other tokens, such as object and array boundaries, keep 0.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonToken;

public final class JsonTokenSwitchMap2 {
    public static final int[] $SwitchMap$com$gga$gga$gga$sdhwkxyuak = new int[JsonToken.values().length];

    static {
        // Separate try blocks keep one unresolvable constant from stopping the rest of the table
        // being filled.
        try {
            $SwitchMap$com$gga$gga$gga$sdhwkxyuak[JsonToken.FIELD_NAME.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$gga$gga$gga$sdhwkxyuak[JsonToken.VALUE_STRING.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$gga$gga$gga$sdhwkxyuak[JsonToken.VALUE_NUMBER_INT.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$gga$gga$gga$sdhwkxyuak[JsonToken.VALUE_NUMBER_FLOAT.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$gga$gga$gga$sdhwkxyuak[JsonToken.VALUE_TRUE.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$gga$gga$gga$sdhwkxyuak[JsonToken.VALUE_FALSE.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
    }
}
