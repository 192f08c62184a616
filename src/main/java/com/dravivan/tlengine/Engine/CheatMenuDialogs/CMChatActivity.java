/*
 * Sends a chat message from the player in a chosen color. The color button opens
 * CMAssetsImageCatalog with a list of image paths, Russian or English depending on the device
 * language. The position returned is used as an index into COLOR_RGB, and the selected components
 * are stored in fields. Confirm reads those fields when sending the text. The class also holds a
 * static helper that turns a ByteBuffer into a String.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.ui.TerrariaLauncherAPI;

import com.dravivan.tlengine.Engine.API.PlayerAPI;
import com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs.CMAssetsImageCatalog;
import com.zentano.tl.activities_base.ActivityBase;
import com.zentano.tlauncher.R;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

public class CMChatActivity extends ActivityBase {
    public ImageButton closeBtn;
    public Button confirmBtn;
    public EditText chatEntry;
    public Button colorBtn;
    public static final int COLOR_SELECTOR_ID = 101;
    /**
     * Index i in COLORS_EN, COLORS_RU and COLOR_RGB refers to the same color. The catalog position
     * looks up COLOR_RGB directly, so all three arrays must keep the same order and the same
     * length of 14.
     */
    public static final String[] COLORS_EN = new String[]{
            "chat_colors/0.png",
            "chat_colors/1.png",
            "chat_colors/2.png",
            "chat_colors/3.png",
            "chat_colors/4.png",
            "chat_colors/5.png",
            "chat_colors/6.png",
            "chat_colors/7.png",
            "chat_colors/8.png",
            "chat_colors/9.png",
            "chat_colors/10.png",
            "chat_colors/11.png",
            "chat_colors/12.png",
            "chat_colors/13.png"
    };
    public static final String[] COLORS_RU = new String[]{
            "chat_colors/0_ru.png",
            "chat_colors/1_ru.png",
            "chat_colors/2_ru.png",
            "chat_colors/3_ru.png",
            "chat_colors/4_ru.png",
            "chat_colors/5_ru.png",
            "chat_colors/6_ru.png",
            "chat_colors/7_ru.png",
            "chat_colors/8_ru.png",
            "chat_colors/9_ru.png",
            "chat_colors/10_ru.png",
            "chat_colors/11_ru.png",
            "chat_colors/12_ru.png",
            "chat_colors/13_ru.png"
    };
    /**
     * Each row is {R, G, B} with values from 0 to 255, in the same order as the image lists above.
     */
    public static final int[][] COLOR_RGB = new int[][]{
            {240, 240, 240},
            {150, 150, 255},
            {102, 255, 0},
            {255, 200, 150},
            {255, 128, 128},
            {255, 150, 255},
            {162, 107, 243},
            {0, 255, 0},
            {255, 255, 10},
            {5, 200, 255},
            {255, 150, 150},
            {210, 160, 255},
            {130, 130, 130},
            {255, 191, 0}
    };

    /**
     * The starting values match COLOR_RGB[0], so a message sent before any pick uses that first
     * color.
     */
    public int SelectedR = 240, SelectedG = 240, SelectedB = 240, SelectedA = 255;

    public CMChatActivity() {
        super(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheatmenu_dial_chat);

        closeBtn = this.findViewById(R.id.closeChatDial);
        confirmBtn = this.findViewById(R.id.ChatConfirm);
        chatEntry = this.findViewById(R.id.ChatTextEntry);
        colorBtn = this.findViewById(R.id.ChatColor);

        initColors();
        initClose();
        initConfirm();
    }
    public void initClose()
    {
        TerrariaLauncherAPI.setClickAction(closeBtn, this::finish);
    }
    public void initConfirm()
    {
        TerrariaLauncherAPI.setClickAction(confirmBtn, () -> {
            PlayerAPI.sendChatMessage(chatEntry.getText().toString(), SelectedR, SelectedG, SelectedB);
        });
    }
    public void initColors()
    {
        // API 24 (N) added getLocales(). Older devices fall back to the single locale field of the
        // configuration.
        Locale current = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
        // Only the language code is compared, so every Russian locale, whatever its region, gets
        // the Russian images.
        if (current.getLanguage().equals("ru"))
            TerrariaLauncherAPI.setClickAction(colorBtn, () -> startActivityForResult(CMAssetsImageCatalog.newInstance(this, COLORS_RU), COLOR_SELECTOR_ID));
        else
            TerrariaLauncherAPI.setClickAction(colorBtn, () -> startActivityForResult(CMAssetsImageCatalog.newInstance(this, COLORS_EN), COLOR_SELECTOR_ID));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case COLOR_SELECTOR_ID:
                final int position = CMAssetsImageCatalog.getResultPosition(data);
                // A position of -1 means no color was returned, and the current color is kept.
                if (position == -1)
                    return;
                // For example, position 2 selects (102, 255, 0).
                final int[] rgb = COLOR_RGB[position];
                SelectedR = rgb[0];
                SelectedG = rgb[1];
                SelectedB = rgb[2];
                break;
        }
        // The base class also receives the result, except on the early returns above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String byteBuffer2String(ByteBuffer data, Charset charset) {
        final byte[] bytes;
        // A buffer backed by an array is decoded from its entire backing array. Position, limit
        // and array offset are not applied.
        if(data.hasArray()) {
            bytes = data.array();
        } else {
            // Rewinding moves the position to 0, so remaining() counts from the start up to the
            // limit. After the copy, the buffer's position sits at its limit.
            data.rewind();
            bytes = new byte[data.remaining()];
            // buffers without a backing array have to be copied out
            data.get(bytes);
        }
        return new String(bytes, charset);
    }
}
