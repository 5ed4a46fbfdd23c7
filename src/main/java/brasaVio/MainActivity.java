package brasaVio;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
}
