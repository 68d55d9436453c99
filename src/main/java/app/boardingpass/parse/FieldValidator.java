/*
 * Cuts fixed-width fields out of a barcode's text and checks each one against its spec. readField
 * takes the field's size, name and pattern from a BcbpFieldSpec and returns the trimmed value, or
 * null for a blank field. It throws an Exception whose message carries an error code; format
 * builds these messages. A non-null index marks one element of a repeated field and adds its
 * number to the message.
 */
package app.boardingpass.parse;

import java.text.MessageFormat;
import java.util.ArrayList;

import pattern.FieldPattern;

import spec.BcbpFieldSpec;

public final class FieldValidator {

  /**
   * Copies the varargs into a list and passes its array to MessageFormat, so argument {0} is the
   * first string. MessageFormat treats single quotes in the pattern as quoting.
   */
  public static String format(String pattern, String... args) {
    final ArrayList<String> argList = new ArrayList<String>();
    for (String arg : args) {
      argList.add(arg);
    }
    return MessageFormat.format(pattern, argList.toArray());
  }

  /**
   * 指定位置からフィールドを切り出し、形式をチェックする。
   */
  public static String readField(String binaryText, BcbpFieldSpec fieldSpec, int pos, Integer index /* repeatedな要素のときのみ */) throws Exception {
    String field;
    try {
      // The field spans pos to pos + size. For example, text of length 10 with pos 8 and size 3
      // asks for end 11 and fails with E201 (or E202 for a repeated element).
      field = binaryText.substring(pos, pos + ((Integer) fieldSpec.size).intValue());
    } catch (IndexOutOfBoundsException e) {
      // サイズ足りずエラー
      if (index == null) {
        throw new Exception(format("E201 - The size of barcode is invalid, \"{0}\" cannot be parsed.", (String) fieldSpec.name));
      } else {
        // repeatedの場合だけ追加情報が付く
        throw new Exception(format(
            "E202 - The size of barcode is invalid, \"{0}\" #{1} cannot be parsed.",
            (String) fieldSpec.name, String.valueOf(index)));
      }
    }
    // Padding is trimmed, so a field of only spaces becomes null.
    field = field.trim();
    if (field.isEmpty()) {
      // 値はnull
      field = null;
    }

    // A null field skips the check, so blank fields always pass. String.matches needs the whole
    // value to fit the regex.
    if (field != null && !field.matches((String) ((FieldPattern) fieldSpec.pattern).regex)) {
      // 形式チェックエラー
      if (index == null) {
        throw new Exception(format("E301 - The format of \"{0}\" does not match pattern \"{1}\". (Value: {2})", (String) fieldSpec.name, (String) ((FieldPattern) fieldSpec.pattern).displayPattern, field));
      } else {
        // repeatedの場合だけ追加情報が付く
        throw new Exception(format(
            "E302 - The format of \"{0}\" #{1} does not match pattern \"{2}\". (Value: {3})",
            (String) fieldSpec.name, String.valueOf(index), (String) ((FieldPattern) fieldSpec.pattern).displayPattern, field));
      }
    }

    return field;
  }

}
