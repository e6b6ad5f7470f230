package vopo.easyhomeofftake;

import androidx.appcompat.app.AppCompatActivity;

// skeleton: its screen comes with its own issue
public class MetersActivity extends AppCompatActivity {
}
