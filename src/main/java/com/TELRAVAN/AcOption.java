/*
 * Options screen: loads an OptionInfo with Option.Read, shows its password, auto, audio, alarm,
 * stream and play-style values in widgets, and writes them back with Option.Save when Save is
 * pressed. OnChange copies audio, auto, stream and play style into info as they change. Save reads
 * the password, auto, alarm and audio widgets, and it reads the once/recycle radios only at that
 * point. Listeners are attached before setChecked, so the initial setChecked calls already run
 * OnChange.
 */
package com.TELRAVAN;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class AcOption extends Activity {
	private Button btnBack;						//返回按钮
    private Button btnSave;						//保存按钮
    private CheckBox cbPassword;				//使用密码复选框
    private CheckBox cbAuto;					//自动密码复选框
    private CheckBox cbAudio;					//声音复选框
    private CheckBox cbAlarm;					//是否有报警按钮
    private RadioButton rbOnce;					//单次报警
    private RadioButton rbRecycle;				//循环报警
    private RadioButton rbtPlay_style_smooth;	//流畅
    private RadioButton rbtPlay_style_realtime;	//实时

    private RadioButton rbt_main_stream, rbt_sub_stream,	rbt_sub_sub_stream;		
    
    private EditText txtPassword1;				//密码只显示*
    private EditText txtPassword2;
    
    /**
     * Save persists this same object, so values that OnChange wrote, such as stream type and play
     * style, are saved along with those Save reads.
     */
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
		//两次输入密码框
		txtPassword1 = (EditText)findViewById(R.id.txtPassword1);
		txtPassword2 = (EditText)findViewById(R.id.txtPassword2);
		//填充保存在文件中的密码
		txtPassword1.setText(info.Password);
		txtPassword2.setText(info.Password);
		//保存按钮
        btnSave = (Button)findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new OnClick());
        //使用密码复选框
        cbPassword = (CheckBox)findViewById(R.id.cbPassword);
        cbPassword.setOnCheckedChangeListener(new OnChange());
		// setChecked fires the listener only when the state changes, so the block below disables
		// and clears the fields itself when no password is used.
		cbPassword.setChecked(info.IsPassword);
		//如果不用密码，则两次输入密码框都不可用
		if(!this.cbPassword.isChecked()){
			this.txtPassword1.setEnabled(false);
			this.txtPassword2.setEnabled(false);
			//清空密码框
			this.txtPassword1.setText("");
			this.txtPassword2.setText("");
		}
		//自动密码复选框
        cbAuto = (CheckBox)findViewById(R.id.cbAuto);
		cbAuto.setOnCheckedChangeListener(new OnChange());
		cbAuto.setChecked(info.IsAuto);
		//两个Radio按钮--
		rbOnce = (RadioButton)findViewById(R.id.rbOnce);
		rbRecycle = (RadioButton)findViewById(R.id.rbRecycle);
		
		//alarm if or not
		if(info.IsAlarm){		
			rbOnce.setEnabled(true);
			rbRecycle.setEnabled(true);
		} else
		{
			rbOnce.setEnabled(false);
			rbRecycle.setEnabled(false);
		}
		//check alarm type.
		if(info.AlarmType == 1){ //单次
			rbOnce.setChecked(true); 
			rbRecycle.setChecked(false); 
		}
		else{  //循环
			rbOnce.setChecked(false); 
			rbRecycle.setChecked(true); 
		}
		
		//视频源--
		//主码流
		 rbt_main_stream = (RadioButton)findViewById(R.id.rbt_main_tream);
	     rbt_main_stream.setOnCheckedChangeListener(new OnChange());
	     // Media_Stream_Type 0, 1 and 2 select main, sub and sub-sub stream; a value outside 0..2
	     // sets all three unchecked.
	     rbt_main_stream.setChecked(info.Media_Stream_Type == 0);
	    //子码流
		 rbt_sub_stream = (RadioButton)findViewById(R.id.rbt_sub_stream);
		 rbt_sub_stream.setOnCheckedChangeListener(new OnChange());
		 rbt_sub_stream.setChecked(info.Media_Stream_Type == 1);
		//子码流
		 rbt_sub_sub_stream = (RadioButton)findViewById(R.id.rbt_sub_sub_stream);
		 rbt_sub_sub_stream.setOnCheckedChangeListener(new OnChange());
		 rbt_sub_sub_stream.setChecked(info.Media_Stream_Type == 2);
		 
		 
		//播放模式--
		 rbtPlay_style_smooth = (RadioButton)findViewById(R.id.rbtPlay_style_smooth);//流畅
		 rbtPlay_style_smooth.setOnCheckedChangeListener(new OnChange());
		 // Play_Style 1 is smooth and 0 is real time; OnChange writes the same codes when a button
		 // becomes checked.
		 rbtPlay_style_smooth.setChecked(info.Play_Style == 1);
		 rbtPlay_style_realtime = (RadioButton)findViewById(R.id.rbtPlay_style_realtime);//实时
		 rbtPlay_style_realtime.setOnCheckedChangeListener(new OnChange());
		 rbtPlay_style_realtime.setChecked(info.Play_Style == 0);
		
		
		//声音复选框
		cbAudio = (CheckBox)findViewById(R.id.cbAudio);
		cbAudio.setOnCheckedChangeListener(new OnChange());
		cbAudio.setChecked(info.IsAudio); 
		//alarm
		cbAlarm = (CheckBox)findViewById(R.id.cbAlarm);
		cbAlarm.setOnCheckedChangeListener(new OnChange());
		cbAlarm.setChecked(info.IsAlarm); 
		
	}
	//输入内容检测
	public boolean CheckInput(){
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
	
	//保存选择内容
	public void Save(){
		if(this.CheckInput()){
			info.IsPassword = this.cbPassword.isChecked();
			// Only the first field is taken, since CheckInput has made both equal; with passwords
			// off the fields were cleared, so "" is saved.
			info.Password =this.txtPassword1.getEditableText().toString();
			info.IsAuto = this.cbAuto.isChecked();
			//alarm
			info.IsAlarm = this.cbAlarm.isChecked();
			// Any state other than once is stored as 2.
			info.AlarmType = this.rbOnce.isChecked()?1:2;
			info.IsAudio = this.cbAudio.isChecked();
			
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
				AcOption.this.finish();
				break;
			//点击保存
			case R.id.btnSave:
				AcOption.this.Save();
				break;
			}
		}
	}
	class OnChange implements CompoundButton.OnCheckedChangeListener{
		//按钮选中 或 不选中
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			  // Unchecking disables and empties both fields, which is why Save then stores an
			  // empty password.
			  if(buttonView == cbPassword){
				  if(isChecked){
					    txtPassword1.setEnabled(true);
						txtPassword2.setEnabled(true);
					}else{
						txtPassword1.setEnabled(false);
						txtPassword2.setEnabled(false);
						txtPassword1.setText("");
						txtPassword2.setText("");
					}
			  }else if(buttonView == cbAuto){
				   //自动密码复选框
				  if(isChecked){
				    	info.IsAuto = true;
					}else{
						info.IsAuto = false;
					}
			  }else if(buttonView == cbAlarm){
					if(isChecked){
						rbOnce.setEnabled(true);
						rbRecycle.setEnabled(true);
					} else
					{
						rbOnce.setEnabled(false);
						rbRecycle.setEnabled(false);
					}
				
			  }else if(buttonView == cbAudio){
				   //声音复选框
				  if(isChecked){
				    	info.IsAudio = true;
					}else{
						info.IsAudio = false;
					}
			  }
			  else if(buttonView == rbtPlay_style_realtime){
				    if(isChecked)
				    {
				    	info.Play_Style = 0;
				    }
			  }
			  else if(buttonView == rbtPlay_style_smooth){
				    if(isChecked)
				    {
				    	info.Play_Style = 1;
				    }
			  }
			  else if(buttonView == rbt_main_stream){
				    if(isChecked)
				    {
				    	info.Media_Stream_Type = 0;
				    }
			  }
			  else if(buttonView == rbt_sub_stream){
				    if(isChecked)
				    {
				    	info.Media_Stream_Type = 1;
				    }
			  }
			  else if(buttonView == rbt_sub_sub_stream){
				    if(isChecked)
				    {
				    	info.Media_Stream_Type = 2;
				    }
			  }
		}
	}
}
