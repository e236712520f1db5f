/*
 * Shows two radio groups, text size and font, and writes each choice to Prefs the moment a button
 * is checked. The launcher reads the same keys when it builds its page.
 */
package arshehfooladi.apk.pages;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

import arshehfooladi.apk.R;
import me.miritix.libs.Prefs;

/**
 * The reader settings: a text size and a font, each stored at once when chosen.
 */
public class ConfigsPage extends AppCompatActivity {

    // Stored under conf_text_size; 0 means unset, the default size
    public static int textSizeSmall = 1;
    public static int textSizeBig = 2;
    public static int textSizeBigger = 3;

    // Stored under conf_font_pos: position 0 stands for the layout's own font
    public static List<Integer> fontIds = Arrays.asList(R.font.dejavu_sans, R.font.dejavu_serif, R.font.dejavu_mono);

    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configs);

        prefs = new Prefs(this);
        // Position i stores values[i]. For example, the first button sets the size back to 0, and
        // the fourth stores textSizeBigger, which is 3.
        bindChoices(R.id.text_sizes, "conf_text_size", new int[]{0, textSizeSmall, textSizeBig, textSizeBigger});
        bindChoices(R.id.fonts, "conf_font_pos", new int[]{0, 1, 2});
    }

    // The radio button at position i stands for values[i]; the stored value starts checked
    private void bindChoices(int groupId, String key, int[] values) {
        RadioGroup group = findViewById(groupId);
        int stored = prefs.getInt(key);
        for (int i = 0; i < values.length; i++) {
            // The group must hold at least values.length children, each a RadioButton, or the cast
            // or the call fails.
            RadioButton button = (RadioButton) group.getChildAt(i);
            int value = values[i];
            button.setChecked(value == stored);
            button.setOnCheckedChangeListener((view, checked) -> {
                // Only the newly checked button writes; the button being unchecked writes nothing.
                if (checked) prefs.putInt(key, value);
            });
        }
    }
}
