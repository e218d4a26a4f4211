package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Stand-in sign-in screen (the sign-in service is not served here): an e-mail and a name are typed in;
 * signing in makes FirebaseAuth's current user and returns RESULT_OK with the e-mail and the provider.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getIntExtra("theme", 0));
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText email = new EditText(this);
        email.setHint("E-posta");
        EditText name = new EditText(this);
        name.setHint("Ad Soyad");
        Button signIn = new Button(this);
        signIn.setText("Giriş yap");
        signIn.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            if (address.isEmpty()) {
                email.setError("E-posta");
                return;
            }
            String provider = getIntent().getStringExtra(IdpResponse.PROVIDER);
            FirebaseAuth.getInstance().signIn(new FirebaseUser(address, name.getText().toString().trim(), provider));
            setResult(RESULT_OK, getIntent().putExtra(IdpResponse.EMAIL, address));
            finish();
        });
        layout.addView(email);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
