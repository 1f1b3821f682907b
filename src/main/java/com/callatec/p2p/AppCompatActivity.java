/*
 * Base class whose onCreate hook does nothing, so subclasses may override it.
 */
package com.callatec.p2p;

import android.os.Bundle;

public class AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {

    }
}
