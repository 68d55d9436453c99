package mrz;

import com.zenlabex.sbd.Domain.MRZ;

import document.DocumentType;

/**
 * Reads the two-line machine-readable zone of a passport (ICAO 9303 TD3, two lines of 44
 * characters), given as one 88-character string, line 1 then line 2.
 */
public final class MrzParser {

    private static final int[] WEIGHTS = {7, 3, 1};

    /** Removes the '<' fillers from a document number field. */
    public static String normalizeDocumentNumber(String field) {
        return field.replace("<", "").trim();
    }

    /**
     * True when the check digits of the document number, birth date, expiry date, personal number
     * and the composite check digit all match.
     */
    public static boolean isValidMrz(String content) {
        if (content == null || content.length() < 88) {
            return false;
        }
        String line2 = content.substring(44, 88);
        return checkDigitMatches(line2.substring(0, 9), line2.charAt(9))
                && checkDigitMatches(line2.substring(13, 19), line2.charAt(19))
                && checkDigitMatches(line2.substring(21, 27), line2.charAt(27))
                && checkDigitMatches(line2.substring(28, 42), line2.charAt(42))
                && checkDigitMatches(line2.substring(0, 10) + line2.substring(13, 20) + line2.substring(21, 43), line2.charAt(43));
    }

    /**
     * Splits a TD3 MRZ into its fields. Dates stay in the MRZ's YYMMDD form. Gives null when the
     * text is shorter than two lines or does not start with a document code letter.
     */
    public static MRZ parseMrz(String content) {
        if (content == null || content.length() < 88 || !Character.isLetter(content.charAt(0))) {
            return null;
        }
        MRZ mrz = new MRZ();
        mrz.rawLine1 = content;
        mrz.documentType = content.charAt(0) == 'P' ? DocumentType.Passport : DocumentType.Unknown;
        mrz.countryCode = content.substring(2, 5).replace("<", "");
        String names = content.substring(5, 44);
        int separator = names.indexOf("<<");
        if (separator < 0) {
            mrz.surname = names.replace('<', ' ').trim();
            mrz.givenNames = "";
        } else {
            mrz.surname = names.substring(0, separator).replace('<', ' ').trim();
            mrz.givenNames = names.substring(separator + 2).replace('<', ' ').trim();
        }
        mrz.documentNumber = normalizeDocumentNumber(content.substring(44, 53));
        mrz.dateOfBirth = content.substring(57, 63);
        mrz.expiryDate = content.substring(65, 71);
        return mrz;
    }

    /**
     * Reads the 30-character first line of a home return permit card (laid out as ICAO 9303 TD1
     * line 1: document code, issuing state, document number and its check digit, optional data).
     * Gives null when the line is not 30 characters or the document number's check digit fails.
     */
    public static MRZ parseCard(String line) {
        if (line == null || line.length() != 30 || !checkDigitMatches(line.substring(5, 14), line.charAt(14))) {
            return null;
        }
        MRZ mrz = new MRZ();
        mrz.rawLine1 = line;
        mrz.documentType = DocumentType.HomeReturnPermit;
        mrz.countryCode = line.substring(2, 5).replace("<", "");
        mrz.documentNumber = normalizeDocumentNumber(line.substring(5, 14));
        return mrz;
    }

    /**
     * True for a passport of the Hong Kong SAR (issued as CHN): its document number starts with
     * H or K. Takes a whole 88-character MRZ or its 44-character second line.
     */
    public static boolean isHongKong(String content) {
        if (content == null || (content.length() != 88 && content.length() != 44)) {
            return false;
        }
        char first = content.charAt(content.length() == 88 ? 44 : 0);
        return first == 'H' || first == 'K';
    }

    /** A filler check digit counts as 0. */
    private static boolean checkDigitMatches(String field, char checkDigit) {
        int expected = checkDigit == '<' ? 0 : checkDigit - '0';
        return expected >= 0 && expected <= 9 && checkDigit(field) == expected;
    }

    /** ICAO 9303 check digit: weights 7, 3, 1; digits count as themselves, A-Z as 10-35, '<' as 0. */
    private static int checkDigit(String field) {
        int sum = 0;
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            int value;
            if (c >= '0' && c <= '9') {
                value = c - '0';
            } else if (c >= 'A' && c <= 'Z') {
                value = c - 'A' + 10;
            } else {
                value = 0;
            }
            sum += value * WEIGHTS[i % 3];
        }
        return sum % 10;
    }
}
