// Stand-in for ShareSDK's OnekeyShare (not served): hands the title, text and link to the platform's share sheet.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    /** No sign-in step here: nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The platform's text share sheet carries no picture: the image is left out. */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Opens the chooser with ACTION_SEND: subject = title, text = the text and the link (url, else titleUrl). */
    public void show(Context context) {
        String link = url != null ? url : titleUrl;
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (link != null && !link.isEmpty()) {
            body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
