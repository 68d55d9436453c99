/*
 * Reads an electronic passport chip over NFC and hands its data to a DocumentScanHandler. The
 * outer object holds the parsed MRZ fields and flags, and its inner ReadTask, run as an AsyncTask,
 * fills them in the background. The task opens the card, runs BAC with the given key and parses
 * DG1 into the fields. When the issuing state is empty it checks DG1 against the SOD hash, then
 * reads the first face image of DG2 into a PNG Base64 string. Status codes reach the listener
 * through progress updates on the UI thread, and onPostExecute sends the collected fields once
 * hasData is set.
 */
package app.travel.scan;

import android.graphics.Bitmap;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.util.ArrayMap;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.TreeMap;

import imaging.ImageDecoder;

import net.sf.scuba.smartcards.CardFileInputStream;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.json.JSONException;
import org.json.JSONObject;

import org.jmrtd.BACKey;
import org.jmrtd.BACKeySpec;
import org.jmrtd.PassportService;
import org.jmrtd.lds.AbstractImageInfo;
import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;

/**
 * Fields stay null until ReadTask fills them, so a read that fails after DG1 can leave the MRZ
 * fields set while hasData stays false.
 */
public final class PassportReader {

    public String surname;// 姓
    public String dateOfBirth;//生年月日
    public String expiryDate;//有効期限
    public String documentCode;
    public String documentType;
    public String gender;//性別
    public String issuingState;//発行国
    public String nationality;//国籍
    public String personalNumber;// 個人番号
    public String givenName;// 名
    public String documentNumber;//パスポート番号
    public String mrzText;//マシーンリーダブルゾーン(MRZ)
    /**
     * Set only after a face image decoded to a non-null bitmap and was encoded as PNG Base64.
     */
    public boolean hasPhoto = false;
    public boolean hasData = false; // the chip was read to the end, with or without a photo
    /**
     * Starts true and is set true again when doInBackground begins; the success path and both
     * catch blocks set it false before publishing a status.
     */
    public boolean reading = true;
    /**
     * Receives status codes from onProgressUpdate and the field map from onPostExecute, both on
     * the UI thread.
     */
    public final DocumentScanHandler listener;

    //コンストラクタ
    public PassportReader(Tag tag, String bacKdid, String expiryDate, String dateOfBirth, DocumentScanHandler listener) {
        this.listener = listener;//コールバック関数
    }

    //ReadTask
    public final class ReadTask extends AsyncTask<Void, Pair<Integer, String>, Exception> {

        public final PassportReader reader = PassportReader.this; // PollingThread polls reader.reading

        public final IsoDep isoDep;               //IsoDep：NFCタグとのIO
        public final BACKeySpec secureKey;                     //BACKeySpec：ＭＲＺから得られたパスポート情報を暗号化で使う
        /**
         * Stays null until doInBackground builds it, so the finally block checks for null before
         * closing.
         */
        public PassportService wrapper = null;                      //PassportService：ＮFC上のファイル読み取りを行う
        public CardFileInputStream dg1 = null;            //DG1ファイル（ＭＲＺＤａｔａ）
        public CardFileInputStream dg2 = null;            //DG2ファイル（顔写真ファイル）
        public CardService ch = null;                   //CardService：カードへの接続を提供
        public Bitmap bMap;                      //顔写真のビットマップ
        public String bMapBase64;

        public ReadTask(IsoDep tech,
                        BACKey secureKey) {
            this.isoDep = tech;            //IsoDep：NFCタグとのIO
            this.secureKey = secureKey;    //BACKeySpec：ＭＲＺから得られたパスポート情報を暗号化で使う
        }

        @Override
        public final Exception doInBackground(Void... params) {
            // The IsoDep timeout is in milliseconds, so each exchange with the chip may take up to
            // 15 seconds.
            int isoDepTimeout = 15000;

            // The DG1 check compares this SHA-256 digest with the SOD's stored hash; a SOD using
            // another algorithm never matches, so mrzText stays as parsed.
            String algo = "SHA-256";
            MessageDigest digest = null;

            reading = true;
            try {
                isoDep.setTimeout(isoDepTimeout);//タイムアウト設定
                ch = CardService.getInstance(isoDep);
                wrapper = new PassportService(ch, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH, PassportService.DEFAULT_MAX_BLOCKSIZE, false, false);//PassportService：NFCのＩ/Ｏ
                // Order matters: the session must be open and the passport application selected
                // before BAC, and the data groups can only be read after BAC has set up secure
                // messaging.
                wrapper.open();
                wrapper.sendSelectApplet(false);
                // A failed BAC throws CardServiceException; the catch below maps messages
                // containing "auth" to code 3.
                wrapper.doBAC(secureKey);//PassportService:BACの実施（鍵を渡してる）

                // 0x0101 is DG1, the group that holds the MRZ.
                dg1 = wrapper.getInputStream((short) 0x0101);//ファイル取得
                // Process DG1
                DG1File dg1File = (DG1File) LDSFileUtil.getLDSFile(
                        (short) 0x0101, dg1);
                MRZInfo mrzz = dg1File.getMRZInfo();
                surname = mrzz.getPrimaryIdentifier();
                dateOfBirth = mrzz.getDateOfBirth();
                expiryDate = mrzz.getDateOfExpiry();
                documentCode = mrzz.getDocumentCode();
                documentType = String.valueOf(mrzz.getDocumentType());
                gender = dg1File.getMRZInfo().getGender().toString();
                issuingState = dg1File.getMRZInfo().getIssuingState();
                nationality = dg1File.getMRZInfo().getNationality();
                personalNumber = dg1File.getMRZInfo().getPersonalNumber();
                documentNumber = dg1File.getMRZInfo().getDocumentNumber();
                // Given names pass through formatName so single '<' separators become spaces.
                givenName = formatName(dg1File.getMRZInfo().getSecondaryIdentifier());
                // Newlines are removed so the MRZ lines form one string, which stripMrzFillers
                // indexes by absolute position.
                mrzText = dg1File.getMRZInfo().toString().replace("\n", "");

                // Started only after DG1 is parsed, so it runs while DG2 is being read.
                new PollingThread(this, new String[]{"\n"}).start();
                dg2 = wrapper.getInputStream((short) 0x0102);//ファイル取得 ＤＧ１％ＭＲＺ　／２が顔写真
                DG2File dg2File = (DG2File) LDSFileUtil.getLDSFile((short) 0x0102, dg2);
                if (issuingState.equals("")) {    //発行国が空の場合のみSODでDG1のハッシュを検証する
                    // Any failure here, such as a missing DG1 hash or an MRZ shorter than 88
                    // characters, is swallowed and leaves mrzText as parsed.
                    try {
                        digest = MessageDigest.getInstance(algo);
                        //SODの解析
                        SODFile sodFile = (SODFile) LDSFileUtil.getLDSFile((short) 0x011D, wrapper.getInputStream((short) 0x011D));
                        // Keyed by data group number, so get(1) is the stored DG1 hash.
                        TreeMap<Integer, byte[]> dataHashes = new TreeMap<>(sodFile.getDataGroupHashes());

                        Base64.Encoder encoder = Base64.getEncoder();
                        encoder.encode(sodFile.getEncoded());
                        encoder.encode(dg2File.getEncoded());
                        encoder.encode(dg1File.getEncoded());
                        byte[] digDG1 = digest.digest(dg1File.getEncoded()); //MRZ Hash
                        // When the digest of the encoded DG1 differs from the stored hash, a
                        // variant of the MRZ text with one filler moved is tried instead.
                        if (!toHex(digDG1).equals(toHex(dataHashes.get(1)))) {
                            String text = stripMrzFillers(mrzText);
                            byte[] correctedMrz = dg1File.getEncoded(); // its first 5 bytes: DG1's tag and length
                            // The candidate is the 5 header bytes followed by the UTF-8 bytes of
                            // the adjusted text; 88 ASCII characters give a 93-byte input.
                            byte[] input = new byte[text.getBytes("UTF-8").length + 5];
                            System.arraycopy(correctedMrz, 0, input, 0, 5);
                            System.arraycopy(text.getBytes("UTF-8"), 0, input, 5, text.getBytes("UTF-8").length);
                            byte[] digCorrectedMrz = digest.digest(input);
                            // Only a matching variant replaces mrzText; the parsed fields keep the
                            // chip's values either way.
                            if (toHex(digCorrectedMrz).equals(toHex(dataHashes.get(1))) ) {
                                mrzText = text;
                            }
                        }
                    } catch (Exception e) {
                        //何もしない
                    }
                }
                //写真読み取り
                ArrayList<FaceInfo> faceInfoList = new ArrayList<>(dg2File.getFaceInfos());
                // Only the first face record and its first image are used; an empty list skips the
                // photo but still counts as a full read.
                if (!faceInfoList.isEmpty()) {
                    ArrayList<FaceImageInfo> faceInfos = new ArrayList<>(faceInfoList.get(0).getFaceImageInfos());
                    if (!faceInfos.isEmpty()) {
                        AbstractImageInfo faceInfo = faceInfos.get(0);
                        int progress = 0;
                        int imageLength = faceInfo.getImageLength();
                        String mimeType = faceInfo.getMimeType();
                        // throws IllegalStateException when neither the image bytes nor the stream are there
                        InputStream in = faceInfo.getImageInputStream();
                        // The buffer is sized from the declared image length, so a stream that
                        // ends early makes readFully throw EOFException, which falls to the
                        // generic catch.
                        byte[] jpg2byte = new byte[imageLength];
                        // The image is read in ten slices at 10% steps; imageLength 1005 gives cut
                        // points 100, 201 and so on up to 1005, with integer division rounding
                        // each one down and the last step ending at imageLength.
                        for (int i = 10; i <= 100; i += 10) {
                            int delta = (i * imageLength) / 100;
                            // Each new DataInputStream wraps the same underlying stream, so every
                            // slice continues where the previous one stopped.
                            DataInputStream datain = new DataInputStream(in);
                            datain.readFully(jpg2byte, progress, delta - progress);
                            progress = delta;
                            if (i == 100) {
                                // Decoding waits until all bytes are in; a null bitmap leaves
                                // hasPhoto false and bMapBase64 null.
                                bMap = ImageDecoder.decode(new ByteArrayInputStream(jpg2byte, 0, progress), imageLength, mimeType);
                                if (bMap != null) {
                                    ByteArrayOutputStream bais = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality argument 100 has no effect.
                                    bMap.compress(Bitmap.CompressFormat.PNG, 100, bais);
                                    bMapBase64 = Base64.getEncoder().encodeToString(bais.toByteArray());
                                    hasPhoto = true;
                                }
                            }
                        }// for ここまで

                    }// if (!faceInfos.isEmpty()) {
                }// if (!faceInfoList.isEmpty()) {
                // reading drops before hasData is set and before the success code 1 is published.
                reading = false;
                hasData = true;
                publishProgress(new Pair<Integer, String>(1, ""));
            } catch (CardServiceException cardException) {
                cardException.printStackTrace();
                // A case-insensitive match on "auth" sends code 3, asking for the MRZ to be
                // captured again; any other card error sends code 0.
                if (cardException.getMessage().toLowerCase().contains("auth")) {
                    reading = false;
                    publishProgress(new Pair<>(3, "Please recapture the MRZ of passport."));
                } else {
                    reading = false;
                    cardException.getMessage();
                    publishProgress(new Pair<>(0, "Please retry."));
                }
            } catch (Exception e) {
                e.printStackTrace();
                reading = false;
                e.getMessage();
                publishProgress(new Pair<>(0, "Please retry."));
            } finally {
                // Each resource is closed in its own try so one failing close does not skip the
                // rest; only a failure closing the CardService becomes the task result.
                try {
                    if (dg1 != null) dg1.close();
                } catch (Exception e) {
                }
                try {
                    if (dg2 != null) dg2.close();
                } catch (Exception e) {
                }
                try {
                    if (wrapper != null && wrapper.isOpen()) wrapper.close();
                } catch (Exception e) {
                }
                try {
                    if (ch != null && ch.isOpen()) ch.close();
                } catch (Exception e) {
                    return e;
                }
            }
            return null;
        }//doInBackground

        @Override
        public final void onProgressUpdate(Pair<Integer, String>... values) {
            JSONObject object = new JSONObject();;
            try {
                for(int i = 0; i < values.length; i = i + 1) {
                    String index = i == 0 ? "" : i + "";
                    object.put("key" + index, values[i].first);
                    object.put("value" + index, values[i].second);
                    // Each pair is forwarded as onResult(0, code, message, null): 1 for success, 3
                    // for an authentication failure, 0 for other errors.
                    listener.onResult(0, values[i].first, values[i].second, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void onPostExecute(Exception exc) {
            try {
                // Runs on the UI thread after doInBackground; without hasData nothing is sent
                // here, and the error code has already gone out through onProgressUpdate.
                if (hasData) {
                    //Fetch result to pass through
                    ArrayMap<String, String> request = new ArrayMap<String, String>();
                    // photo is null when no face image was decoded.
                    request.put("photo", bMapBase64);
                    request.put("surname", surname);
                    request.put("dateOfBirth", dateOfBirth);
                    request.put("expiryDate", expiryDate);
                    request.put("documentCode", documentCode);
                    request.put("documentType", documentType);
                    request.put("gender", gender);
                    request.put("issuingState", issuingState);
                    request.put("nationality", nationality);
                    request.put("personalNumber", personalNumber);
                    request.put("givenName", givenName);
                    request.put("documentNumber", documentNumber);
                    // The MRZ text, possibly adjusted by the SOD check, goes under the key used
                    // here.
                    request.put("", mrzText);
                    // A single call delivers all fields; any exception from the listener is
                    // swallowed.
                    listener.onResult(1, 1, "", request);
                }
            } catch (Exception ignored) {

            }
        }

        /**
         * Lowercase hex, two digits per byte: 0x0A becomes "0a" because its high nibble is zero,
         * and 0xFF becomes "ff".
         */
        public static String toHex(byte[] bytes) {
            StringBuilder result = new StringBuilder(bytes.length * 2);
            for (int i = 0; i < bytes.length; i = i + 1) {
                int number = bytes[i] & 0xFF;
                if ((number >>> 4) == 0) {
                    result.append('0');
                }
                result.append(Integer.toHexString(number));
            }
            return result.toString();
        }

        // 73～88文字目から最初の'<'を除き、72文字目の後ろに'<'を補う
        public static String stripMrzFillers(String i) {
            // The input must be at least 88 characters long and hold a '<' at index 72 to 87, or
            // substring throws; characters past index 87 are dropped.
            String line1 = i.substring(0, 72);
            String line2 = i.substring(72, 88);
            int index = line2.indexOf(("<"));
            // If the slice starts "AB<CD", the result is the first 72 characters, then "<AB", then
            // the slice after that '<', so the characters before the first '<' shift right by one.
            return line1 + "<" + line2.substring(0, index) + line2.substring(index + 1);
        }

        // 名前欄の単独の'<'を空白に置き換え、残りの'<'を取り除く
        public static String formatName(String input) {
            int index;
            // Each pass looks only at the first '<', so a pass that changes nothing finds the same
            // one again; the bound of length plus one passes ends such a loop.
            for (int i = 0; i <= input.length(); i += 1) {
                index = input.indexOf(("<"));
                // Stops when there is no '<' (index -1), or it is the first or last character,
                // since the neighbour checks below need both sides.
                if (index < 1 || index + 1 >= input.length()) {
                    break;
                }
                // "JOHN<PAUL<<" becomes "JOHN PAUL<<" on the first pass; the next '<' has a '<'
                // after it, so it stays, and the final replace gives "JOHN PAUL".
                if (input.charAt(index - 1) != '<' && input.charAt(index + 1) != '<') {
                    input = input.substring(0, index) + " " + input.substring(index + 1);
                }
            }
            return input.replace("<", "");
        }

        @SuppressWarnings("unchecked")
        public static void publish(ReadTask publisher, Object[] params) {
            // The array's runtime type must be a Pair array, because a plain Object[] fails this
            // cast with ClassCastException.
            publisher.publishProgress((Pair<Integer, String>[]) params);
        }

    }
}
