package com.example.inputpassword;

/**
 输入支付密码界面的回调接口
 */
public interface Callback {
    /**
     当输入的支付密码正确时的回调
     */
    public void onPasswordCorrectly();

    /**
     当点击忘记密码时的回调接口
     */
    public void onForgetPassword();

    /**
     当输入完密码的回调接口
     */
    public void onInputCompleted(CharSequence payPass);

    /**
     取消时的回调
     */
    public void onCancel();
}
