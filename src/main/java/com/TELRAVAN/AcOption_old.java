/*
 * Options screen limited to the password and auto settings: it reads an OptionInfo with
 * Option.Read, lets the user turn the password on or off and show or hide the two password fields,
 * and saves with Option.Save. The fields sit in llShowPassword, whose visibility follows both the
 * password checkbox and the show/hide button. Save writes only IsPassword, Password and IsAuto, so
 * every other OptionInfo field is saved as Option.Read returned it.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class AcOption_old extends Activity {
	private Button btnBack;						//返回按钮
    private Button btnSave;						//保存按钮
    private Button btnShowPassword;				//显示隐藏密码按钮
    private CheckBox cbPassword;				//使用密码复选框
    private CheckBox cbAuto;					//自动密码复选框
    private EditText txtPassword1;				//密码只显示*
    private EditText txtPassword2;
    private LinearLayout llShowPassword;		//用于存放两个密码的布局控件，该控件可以隐藏显示
    private OptionInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_option);
		//读取设置信息
		info = Option.Read(this);
		//初始化视图
		this.InitView();
	}
	
	//初始化视图
	public void InitView(){
		//返回按钮
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		//显示隐藏密码按钮
		btnShowPassword = (Button)findViewById(R.id.btnShowPassword);
		btnShowPassword.setOnClickListener(new OnClick());
		//隐藏密码和取消密码框布局
		llShowPassword = (LinearLayout)findViewById(R.id.llShowPassword);
		//两次输入密码框
		txtPassword1 = (EditText)findViewById(R.id.txtPassword1);
		txtPassword2 = (EditText)findViewById(R.id.txtPassword2);
		//填充保存在文件中的密码
		txtPassword1.setText(info.Password);
		txtPassword2.setText(info.Password);
		//保存按钮
        btnSave = (Button)findViewById(R.id.btnSave_new);
        btnSave.setOnClickListener(new OnClick());
        //使用密码复选框
        cbPassword = (CheckBox)findViewById(R.id.cbPassword);
        cbPassword.setOnCheckedChangeListener(new OnChange());
		// The listener is set first, so a state change here already toggles llShowPassword; the
		// branch below covers the case where no change fires.
		cbPassword.setChecked(info.IsPassword);
		//如果不用密码，则隐藏两次输入密码的控件
		if(!this.cbPassword.isChecked()){
			this.llShowPassword.setVisibility(View.GONE);
			this.txtPassword1.setEnabled(false);
			this.txtPassword2.setEnabled(false);
			//清空密码框
			this.txtPassword1.setText("");
			this.txtPassword2.setText("");
		}else{
			this.llShowPassword.setVisibility(View.VISIBLE);
		}
		//自动密码复选框
        cbAuto = (CheckBox)findViewById(R.id.cbAuto);
		cbAuto.setOnCheckedChangeListener(new OnChange());
		// OnChange ignores cbAuto, so IsAuto is taken from the checkbox only in Save.
		cbAuto.setChecked(info.IsAuto);
	}
	//输入内容检测
	public boolean CheckInput(){
		// Passes when passwords are off; otherwise it needs two equal, non-empty entries and
		// toasts the reason on failure.
		boolean result = false;
		//得到第一次和第二次输入的密码
		String p1 = this.txtPassword1.getEditableText().toString();
		String p2 = this.txtPassword2.getEditableText().toString();
		if(this.cbPassword.isChecked()){//如果使用密码
			//密码没有输入提示信息
			if(p1.equals("")||p2.equals("")){
				Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
			}else{ //两次密码不一致提示
				if(!p1.equals(p2)){
					Toast.makeText(this, R.string.password_consistence, Toast.LENGTH_SHORT).show();
				}else{
					result = true;
				}
			}
		}
		else{
			result = true;
		}
		return result;
	}
	//显示或者隐藏密码框
	public void ShowPassword(){
		// Toggles between GONE and VISIBLE and labels the button with its next action: hidden
		// while the fields are shown, show while they are gone.
		if(this.llShowPassword.getVisibility() == View.GONE){
			this.btnShowPassword.setText(this.getString(R.string.hidden));
			this.llShowPassword.setVisibility(View.VISIBLE);
		}else{
			this.btnShowPassword.setText(this.getString(R.string.show));
			this.llShowPassword.setVisibility(View.GONE);
		}
	}
	
	//保存选择内容
	public void Save(){
		if(this.CheckInput()){
			info.IsPassword = this.cbPassword.isChecked();
			// With passwords off this field was cleared, so an empty string is stored.
			info.Password =this.txtPassword1.getEditableText().toString();
			info.IsAuto = this.cbAuto.isChecked();
			
			Option.Save(info, this);
			//提示信息
			Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
		}
	}
	//监听事件响应类
	class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			//点击了返回按钮
			case R.id.btnBack:
				AcOption_old.this.finish();
				break;
			//点击保存
			case R.id.btnSave_new:
				AcOption_old.this.Save();
				break;
			case R.id.btnShowPassword:
				AcOption_old.this.ShowPassword();
				break;
			}
		}
	}
	class OnChange implements CompoundButton.OnCheckedChangeListener{
		//按钮选中 或 不选中
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			  if(buttonView == cbPassword){
				  if(isChecked){
					    llShowPassword.setVisibility(View.VISIBLE);
					    txtPassword1.setEnabled(true);
						txtPassword2.setEnabled(true);
					}else{
						llShowPassword.setVisibility(View.GONE);
						txtPassword1.setEnabled(false);
						txtPassword2.setEnabled(false);
						txtPassword1.setText("");
						txtPassword2.setText("");
					}
			  }
		}
	}
}
