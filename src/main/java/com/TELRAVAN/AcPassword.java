/*
 * Password gate: compares the typed text with the "password" extra and finishes with RESULT_OK on
 * a match, or with RESULT_CANCELED on Cancel, for the caller that started it for a result. The
 * back key is consumed, so only these two buttons close the screen.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AcPassword extends Activity {
	private Button btnOK;
    private Button btnCancel;
    private EditText txtPassword;
    private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_password);
		
		this.password = this.getIntent().getStringExtra("password");
		this.txtPassword = (EditText)this.findViewById(R.id.txtPassword);
		
		this.btnOK = (Button)this.findViewById(R.id.btnOK);
		this.btnCancel = (Button)this.findViewById(R.id.btnCancel);
		this.btnOK.setOnClickListener(new OnClick());
		this.btnCancel.setOnClickListener(new OnClick());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
	
	class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btnCancel:
				AcPassword.this.setResult(Activity.RESULT_CANCELED);
				AcPassword.this.finish();
				break;
			case R.id.btnOK:
				String s = AcPassword.this.txtPassword.getEditableText().toString();
				// A wrong entry only shows a toast and keeps the screen open; without the extra,
				// password is null and equals never matches, so only Cancel leaves.
				if(s.equals(AcPassword.this.password)){
					AcPassword.this.setResult(Activity.RESULT_OK);
					AcPassword.this.finish();
				}else{
					Toast.makeText(AcPassword.this, R.string.password_error, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
