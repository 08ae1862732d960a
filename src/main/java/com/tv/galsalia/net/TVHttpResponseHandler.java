/*
 * Wraps the text response handler so that subclasses only see server replies after decryption.
 * Successful bodies go through EncoderUitl.DESdecryptServerRetData before onSuccessDecrypt runs.
 * Transport failures go straight to onFailureDecrypt with the body unchanged.
 */
package com.tv.galsalia.net;

import com.loopj.android.http.TextHttpResponseHandler;
import com.galsalia.SDK.utils.exception.SDException;

import org.apache.http.Header;

public abstract class TVHttpResponseHandler extends TextHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        onFailureDecrypt(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // If decryption throws, the reassignment never happens. onFailureDecrypt then receives the
        // still-encrypted body, the original status code and a Throwable carrying the exception's
        // message.
        try {
            responseString = EncoderUitl.DESdecryptServerRetData(responseString);
            onSuccessDecrypt(statusCode, headers, responseString);
        } catch (SDException e) {
            e.printStackTrace();
            onFailureDecrypt(statusCode, headers, responseString, new Throwable(e.getMessage()));
        }
    }

    public abstract void onFailureDecrypt(int statusCode, Header[] headers, String responseString,
            Throwable throwable);

    public abstract void onSuccessDecrypt(int statusCode, Header[] headers, String responseString);
}
