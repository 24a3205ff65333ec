/*
 * Runs two independent checks. First, SignUtils.sign, given a Base64 PKCS#8 private key, must
 * produce a Base64 SHA1withRSA signature that the JDK verifies against the matching public key.
 * Second, PayResult must pull resultStatus and result out of the brace-delimited result string
 * whatever the field order.
 */
package com.master.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** The order signature and the result parsing that PayOrderActivity's Alipay payment rests on. */
public class AlipayTest {

    @Test
    public void theOrderSignatureVerifiesWithThePublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A fresh key pair is made on each run, so the test stores no key material.
        KeyPair pair = generator.generateKeyPair();
        String order = "partner=\"2088\"&out_trade_no=\"A17\"&subject=\"洗车\"&total_fee=\"0.01\"";

        String sign = SignUtils.sign(order, Base64.encode(pair.getPrivate().getEncoded()));

        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(order.getBytes(StandardCharsets.UTF_8));
        // Decoding with the JDK's standard Base64 also checks that the framework's Base64.encode
        // output is standard.
        assertTrue(verifier.verify(java.util.Base64.getDecoder().decode(sign)));
    }

    @Test
    public void theResultStringIsSplitIntoItsParts() {
        // Fields are written as key={value} and separated by semicolons; the result keeps its
        // inner quotes.
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("partner=\"2088\"&success=\"true\"", paid.getResult());

        // Here the fields are in another order and result holds nested braces; only the outer pair
        // is stripped.
        PayResult json = new PayResult("memo={用户取消};result={{\"code\":\"6001\"}};resultStatus={6001}");
        assertEquals("6001", json.getResultStatus());
        assertEquals("{\"code\":\"6001\"}", json.getResult());
    }
}
