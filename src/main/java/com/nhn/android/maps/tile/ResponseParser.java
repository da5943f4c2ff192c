/*
 * Parses an XML input stream into a DOM and hands it to a result parser chosen by kind. It also
 * offers lenient integer and double parsing helpers.
 */
package com.nhn.android.maps.tile;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class ResponseParser
{
  private final InputStream stream;
  /**
   * Selects the parser in parse2: 1 selects TileConfigParser, 2 AddressXmlParser, and any other
   * value yields a null result.
   */
  int kind;

  public ResponseParser(InputStream stream, int kind)
  {
    this.stream = stream;
    this.kind = kind;
  }

  /**
   * Parses the leading run of digits, with an optional minus, and ignores the rest. "42px" gives
   * 42 and "-7x" gives -7. Null, empty, "-" or text starting with a non-digit give 0. A digit run
   * too long for int makes Integer.parseInt throw NumberFormatException.
   */
  public static int parseSafeInt(String str)
  {
    int result = 0;
    int start = 1;
    if ((str != null) && (str.length() != 0))
    {
      byte[] bytes = str.getBytes();
      int length = bytes.length;
      boolean negative;
      // a leading minus sign counts only when a digit follows it
      if ((length >= 2) && (bytes[0] == 45) && (bytes[1] >= 48) && (bytes[1] <= 57))
      {
        negative = true;
      }
      else
      {
        start = 0;
        negative = false;
      }
      int end;
      for (end = start; (end < length) && (bytes[end] >= 48) && (bytes[end] <= 57); end++)
      {
      }
      // end stays 0 only when no digit leads the text, since a negative start of 1 always leaves
      // end at 2 or more.
      if (end > 0)
      {
        result = negative ? 0 - Integer.parseInt(str.substring(start, end)) : Integer.parseInt(str.substring(start, end));
      }
      return result;
    }
    return result;
  }

  /**
   * Returns 0.0 for null, empty or unparseable text, printing the exception in the last case.
   */
  public static double parseSafeDouble(String str) {
      double value = 0.0;
      if(str == null || str.length() == 0)
          return value;
      try {
          value = Double.parseDouble(str);
          return value;
      } catch (Exception e) {
          e.printStackTrace();
      }

    return value;
  }

  public final Object parse2()
  {
    Object emptyResult = null;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try
    {
      // keep the parser from resolving external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException e)
    {
      // not every parser implementation supports these features
    }
    // Any failure while building, parsing or extracting the result is rethrown wrapped in a
    // RuntimeException.
    try
    {
      DocumentBuilder builder = factory.newDocumentBuilder();
      InputSource source = new InputSource(this.stream);
      Document document = builder.parse(source);
      document.getDocumentElement().normalize();
      XmlResponseParser parser = null;

      switch(kind) {
          case 1:
              parser = new TileConfigParser();
              break;
          case 2:
              parser = new AddressXmlParser();
              break;
          default:
              parser = null;
              break;
      }
      if(parser != null)
          parser.parse(document);

      return  ((parser != null) ? parser.getResult() : emptyResult);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
}
