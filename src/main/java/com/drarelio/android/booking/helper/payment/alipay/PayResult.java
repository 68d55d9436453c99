package com.drarelio.android.booking.helper.payment.alipay;

import android.text.TextUtils;
import android.util.Base64;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The raw string that the Alipay SDK's pay call returns, "resultStatus={..};memo={..};result={..}":
 * its status ("9000" is paid), memo and signed result.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    /**
     * Checks the RSA signature of a paid result: the text before "&sign_type=" signed with the
     * Alipay public key of the settings (the "sign" field). False when no key is set or the result
     * is unsigned, altered or unreadable.
     */
    public boolean verify(String result) {
        try {
            String key = HKApplication.getAppContext().getString(R.string.alipay_public_key);
            int signTypeIndex = result.indexOf("&sign_type=");
            int signIndex = result.indexOf("sign=\"", signTypeIndex);
            if (TextUtils.isEmpty(key) || signTypeIndex < 0 || signIndex < 0) {
                return false;
            }
            String content = result.substring(0, signTypeIndex);
            String sign = result.substring(signIndex + "sign=\"".length(), result.indexOf("\"", signIndex + "sign=\"".length()));
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
