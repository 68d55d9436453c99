/*
 * Handles one frame's successful ML Kit text result: it stores the full text in fullText[0],
 * gathers normalized MRZ-like lines into candidates, then walks them to build at most one MRZ,
 * written to mrzOut[0]. The arrays are single-slot holders the caller created for this frame. A
 * found code is counted in the controller's seenCodes map; on its second sighting the listener
 * sets validity, clears the map and passes the MRZ to the camera's onMrzFound.
 */
package app.scan;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.text.Text;
import com.zenlabex.sbd.Domain.MRZ;

import document.DocumentType;
import mrz.MrzParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class RecognitionListener implements OnSuccessListener {
  public final ScanController controller;
  public final String[] fullText;
  public final List candidates;
  public final MRZ[] mrzOut;

  public RecognitionListener(ScanController controller, String[] fullText, ArrayList candidates, MRZ[] mrzOut) {
    this.controller = controller;
    this.fullText = fullText;
    this.candidates = candidates;
    this.mrzOut = mrzOut;
  }

  @Override
  public final void onSuccess(Object media) {
    Text result = (Text) media;

    fullText[0] = result.getText();

    for (Iterator iterator = Collections.unmodifiableList(result.getTextBlocks()).iterator(); iterator.hasNext();) {
      Text.TextBlock block = (Text.TextBlock) iterator.next();
      List lines;
      synchronized (block) {
        lines = block.getLines();
      }

      for (final Text.Line line : (List<Text.Line>) lines) {
        String lineText = line.getText();
        if (lineText == null) {
          lineText = "";
        }
        // Spaces are removed before the length test, so a line split by spaces is judged by its
        // non-space characters; « becomes the filler <.
        final String textStr = lineText.replace(" ", "").replace("\u00ab", "<");
        // Collect lines that look like MRZ lines.
        if (!textStr.isEmpty()
            && (textStr.length() == 30 || textStr.length() == 44 || textStr.length() > 28 && textStr.contains("<"))
            && (!textStr.startsWith("P<") && !textStr.contains("RNIRELAND"))) {
          // Kept: exactly 30 or 44 characters, or over 28 with a '<'; lines starting P< or
          // containing RNIRELAND are dropped.
          candidates.add(textStr.toUpperCase());
        }
      }
    }
    new MrzParser();
    MRZ[] out = this.mrzOut;
    List found = this.candidates;
    String[] lines = (String[]) found.toArray(new String[found.size()]);
    int length = lines.length;
    int i = 0;
    MRZ mrz;
    // Take the first line that parses; some failures end the search without a result.
    while (true) {
      // Only a line rejected by the else-branch test (28 characters or fewer, no '<', or
      // containing CHN) advances i; a 44-character or other line that fails validation falls
      // through to mrz = null, as does running out of lines.
      if (i < length) {
        String s = lines[i];
        // A 30-character line starting CR ends the search with whatever parseCard returns.
        if (s.length() == 30 && s.startsWith("CR")) {
          mrz = MrzParser.parseCard(s);
          break;
        }
        int lineLength = s.length();
        DocumentType passport = DocumentType.Passport;
        if (lineLength == 44) {
          if (!s.startsWith("P<")) {
            mrz = new MRZ();
            // Prepend a placeholder first line so positions match a full passport MRZ.
            String full = "P<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<".concat(s);
            mrz.rawLine1 = full;
            if (full.startsWith("P")) {
              // A 44-character line is read as the second passport line: after the 44-character
              // prefix, document number is s 0–8, nationality 10–12, birth date 13–18 and expiry
              // 21–26.
              String country = full.substring(54, 57);
              String documentNumber = MrzParser.normalizeDocumentNumber(full.substring(44, 53));
              String dateOfBirth = full.substring(57, 63);
              String expiryDate = full.substring(65, 71);
              String.format("documentNumber:%s, dateOfBirth:%s, expiryDate:%s", documentNumber, dateOfBirth, expiryDate);
              // Dates must be YYMMDD with month 01–12 and day 01–31, so 850101 passes and 851301
              // fails.
              if (documentNumber.matches("^[0-9|A-Z]{0,9}$")
                  && dateOfBirth.matches("^[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])$")
                  && expiryDate.matches("^[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])$")) {
                mrz.documentType = passport;
                mrz.documentNumber = documentNumber;
                mrz.dateOfBirth = dateOfBirth;
                mrz.expiryDate = expiryDate;
                mrz.countryCode = country;
                // CHN is relabeled HKG when MrzParser.isHongKong accepts the full string; only HKG
                // can become valid below.
                if (country.equals("CHN") && MrzParser.isHongKong(full)) {
                  mrz.countryCode = "HKG";
                }
                break;
              }
            }
          }
        } else {
          if (s.length() <= 28 || !s.contains("<") || s.contains("CHN")) {
            i++;
            continue;
          }
          if (!s.startsWith("P<")) {
            mrz = new MRZ();
            mrz.rawLine1 = s;
            String country = s.substring(10, 13);
            String documentNumber = MrzParser.normalizeDocumentNumber(s.substring(0, 9));
            String dateOfBirth = s.substring(13, 19);
            String expiryDate = s.substring(21, 27);
            String.format("documentNumber:%s, dateOfBirth:%s, expiryDate:%s", documentNumber, dateOfBirth, expiryDate);
            if (documentNumber.matches("^[0-9|A-Z]{0,9}$")
                && dateOfBirth.matches("^[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])$")
                && expiryDate.matches("^[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])$")) {
              mrz.documentType = passport;
              mrz.documentNumber = documentNumber;
              mrz.dateOfBirth = dateOfBirth;
              mrz.expiryDate = expiryDate;
              mrz.countryCode = country;
              if (s.length() == 44 && country.equals("CHN") && MrzParser.isHongKong(s)) {
                mrz.countryCode = "HKG";
              }
              break;
            }
          }
        }
      }
      mrz = null;
      break;
    }
    out[0] = mrz;
    {
      if (mrzOut[0] != null) {
        // A code is only reported once it has been read twice.
        if (!controller.seenCodes.containsKey(mrzOut[0].rawLine1)) {
          controller.seenCodes.put(mrzOut[0].rawLine1, 1);
        } else {
          // validHkId stays false for non-HKG codes and when any date fails to parse, since the
          // catch only prints.
          Boolean validHkId = Boolean.FALSE;
          if (mrzOut[0].countryCode.equals("HKG")) {
            final String DATE_FORMAT = "yyyyMMdd";
            DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            Date currDate = Calendar.getInstance().getTime();
            Date issueDate = new Date(), expireDate = new Date(), dobDate = new Date();
            String dobCentury = mrzOut[0].dateOfBirth.substring(0, 2);
            try {
              {
                // Birth years above 19 get the 19 prefix (85 reads as 1985), 19 and below get 20;
                // expiry years always get 20.
                dobDate = Integer.parseInt(dobCentury) > 19
                    ? dateFormat.parse("19" + mrzOut[0].dateOfBirth)
                    : dateFormat.parse("20" + mrzOut[0].dateOfBirth);
              }
              expireDate = dateFormat.parse("20" + mrzOut[0].expiryDate);

              /*
                I calculate issueDate which is 5 or 10 years before expireDate
               */
              Calendar cal = Calendar.getInstance();
              cal.setTime(expireDate);
              // Subtracting yyyyMMdd integers and dividing by 10000 gives whole years: a gap of
              // 209900 gives 20, since MMdd adds a year only once the birthday has passed.
              Integer age = ((Integer.parseInt(dateFormat.format(currDate))
                  - Integer.parseInt(dateFormat.format(dobDate))) / 10000);
              // At 21 or older ten years are taken off expiry, otherwise five.
              if (age >= 21)
                cal.add(Calendar.YEAR, -10);
              else
                cal.add(Calendar.YEAR, -5);
              issueDate = cal.getTime();
              issueDate.getYear();
              issueDate.getMonth();
              issueDate.getDate();
              currDate = new Date();
              Date cutoffDateObj = dateFormat.parse(ScanController.cutoffDate);
              cutoffDateObj.getYear();
              cutoffDateObj.getMonth();
              cutoffDateObj.getDate();

              if ((issueDate).getTime() < (cutoffDateObj).getTime()) {
                validHkId = Boolean.TRUE;
              }
            }
            catch (Exception ex) {ex.printStackTrace();
              ex.toString();
            }
          }

          // Every non-HKG document reaches the camera with valid false.
          if (
              mrzOut[0].countryCode.equals("HKG")
                  && validHkId
          ) {
            mrzOut[0].valid = Boolean.TRUE;
          } else {
            mrzOut[0].valid = Boolean.FALSE;
          }
          // Clearing before the callback means the next report again needs two sightings.
          controller.seenCodes.clear();
          controller.camera.onMrzFound(mrzOut[0]);
        }
      }
    }
  }
}
