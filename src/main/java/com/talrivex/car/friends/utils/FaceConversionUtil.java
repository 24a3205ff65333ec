package com.talrivex.car.friends.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.master.framework.util.FileTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Faces in trend texts: a code such as "[微笑]" stands for a picture. The table of faces is the
 * asset faces.txt, one "drawable,code" a line, in the order the face panel shows them.
 */
public class FaceConversionUtil {
    private static final String FACE_FILE = "faces.txt";
    private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static FaceConversionUtil instance;
    private final List<String> codes = new ArrayList<String>();
    private final Map<String, Integer> faces = new HashMap<String, Integer>();

    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** Reads the table of faces from the assets, once. */
    public synchronized void getFileText(Context context) {
        if (!codes.isEmpty()) {
            return;
        }
        for (String line : FileTools.readAssetsTXT(context, FACE_FILE).split("\n")) {
            String[] face = line.trim().split(",", 2);
            int id = context.getResources().getIdentifier(face[0], "drawable", context.getPackageName());
            if (face.length == 2 && id != 0) {
                codes.add(face[1]);
                faces.put(face[1], id);
            }
        }
    }

    /** The codes of the table, in order. */
    public List<String> getFaceCodes(Context context) {
        getFileText(context);
        return codes;
    }

    public int getFaceResource(String code) {
        return faces.get(code);
    }

    /** The text, each known face code shown as its picture at the size of the text. */
    public SpannableString getExpressionString(Context context, String text) {
        getFileText(context);
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher matcher = FACE_CODE.matcher(spannable);
        while (matcher.find()) {
            Integer id = faces.get(matcher.group());
            if (id != null) {
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
