package com.quamedor.gossiphub.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    public static void sendEmail(Context context, String subject, String text, String to) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        context.startActivity(intent);
    }

    public static void sendSms(Context context, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }
}
