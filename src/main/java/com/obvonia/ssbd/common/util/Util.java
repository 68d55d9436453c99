/*
 * Static helpers that share no state. One draws a Code 128 barcode into an Android Bitmap through
 * ZXing, one reads the wlan0 hardware address as colon-separated hex, and one hashes text to a
 * SHA-256 hex string. The barcode and hash helpers return null on failure, and the address helper
 * returns a fixed fallback string.
 */
package com.obvonia.ssbd.common.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;



public class Util {
   
   
   //==========================================================================
   /*
    * 
    * Create a barcode bitmap image
    * 
    * 
    * return a bitmap barcode image
    */
   public static Bitmap createClaimTagImage(String data, int width, int height, int IMAGE_WIDTH, int IMAGE_HEIGHT, int PADDING_SIZE) {
      
      // Stays null if encoding or bitmap creation throws, because the exception is caught and logged.
      // Callers must handle a null result.
      Bitmap bitmap = null;
      try {
         MultiFormatWriter writer = new MultiFormatWriter();
         BitMatrix bitMatrix;
         Map<EncodeHintType, Object> hints = new HashMap();
         hints.put(EncodeHintType.MARGIN, PADDING_SIZE);
         // IMAGE_WIDTH and IMAGE_HEIGHT are only the requested size, and ZXing may return a matrix
         // of a different size. The bitmap below therefore takes its size from the matrix.
         bitMatrix = writer.encode(data, BarcodeFormat.CODE_128, IMAGE_WIDTH, IMAGE_HEIGHT, hints);
         int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
         for (int y = 0; y < bitMatrix.getHeight(); y++) {
            // Pixels are stored row by row, so (x, y) sits at y * matrixWidth + x, which matches
            // the stride passed to setPixels.
            int offset = y * bitMatrix.getWidth();
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
               // The arguments width and height serve as ARGB colours here: a set module gets the
               // int passed as width, and an unset one gets the int passed as height.
               pixels[offset + x] = bitMatrix.get(x, y) ? width : height;
            }
         }
         bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
         bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
      } catch (Exception e) {
         Log.e("SSBD", "Can't create claim tag image", e);
      }
      return bitmap;
   }
   
   //==========================================================================
   public static String getMacAddr() {
      try {
         List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
         for (NetworkInterface nif : all) {
            if (!nif.getName().equalsIgnoreCase("wlan0")) {
               continue;
            }
            
            byte[] macBytes = nif.getHardwareAddress();
            if (macBytes == null) {
               // An interface with no hardware address yields an empty string, not the fallback
               // below.
               return "";
            }
            
            StringBuilder macAddr = new StringBuilder();
            for (byte b : macBytes) {
               // %02X prints a negative byte as its unsigned value, so each byte becomes two
               // uppercase digits and a colon. For example, bytes 0x0A and 0xFF give "0A:FF:".
               macAddr.append(String.format("%02X:", b));
            }
            if (macAddr.length() > 0) {
               // Drops the trailing colon, so "0A:FF:" becomes "0A:FF". The length check keeps an
               // empty address array from throwing here.
               macAddr.deleteCharAt(macAddr.length() - 1);
            }
            return macAddr.toString();
         }
         
      } catch (Exception ex) {
      }
      // Reached when no wlan0 interface exists or when enumeration throws, because the empty catch
      // swallows the exception.
      return "02:00:00:00:00:00";
   }
   //==========================================================================

   public static String sha256String(String arg)  {
      byte[] sha256;
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         // getBytes() uses the platform default charset. A null arg throws NullPointerException,
         // which is not caught here.
         sha256 = digest.digest(arg.getBytes());
      } catch (NoSuchAlgorithmException e) {
         sha256 = null;
         Log.wtf("SSBD", "Can't calculate SHA-256");
      }
      
      String sha256String = null;
      
      if (sha256 != null) {
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < sha256.length; i++) {
            // toHexString sign-extends the byte, so 0xF0 gives "fffffff0" and 5 gives "5". The
            // branches keep the last two digits or pad the single one, giving "f0" and "05", for
            // 64 lowercase characters in all.
            String hex = Integer.toHexString(sha256[i]);
            if (hex.length() == 1) {
               sb.append("0");
               sb.append(hex.charAt(hex.length() - 1));
            } else {
               sb.append(hex.substring(hex.length()-2));
            }
         }
         sha256String = sb.toString();
      }
      
      return sha256String;
   }
}
