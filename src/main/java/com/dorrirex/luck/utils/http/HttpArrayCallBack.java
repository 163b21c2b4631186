/*
 * Novate string callback that parses each response as a ReponseInfo holding a list of the
 * constructor's class. It hands the list to onSuccess when code is "200", sends non-200 replies,
 * parse errors and transport errors to onFail, and does nothing on cancel.
 */
package com.dorrirex.luck.utils.http;

import android.util.Log;

import com.tamic.novate.callback.RxStringCallback;

public abstract class HttpArrayCallBack extends RxStringCallback {

    private Class resultClass;

    public HttpArrayCallBack(Class clazz){
        this.resultClass=clazz;
    }

    @Override
    public void onNext(Object tag, String response) {

        try{
            ReponseInfo reponse = GsonUtils.fromJsonArray(response, resultClass);
            if(reponse.getCode().equals("200")) {
                onSuccess(reponse.getData());
            }else{
                if(reponse.getMessage()!=null){
                    Log.e("HttpCallBack", tag + ":" + reponse.getMessage());
                }
                onFail(reponse.getMessage());
            }
        }catch (Exception e){
            // This also catches a null code, where getCode().equals throws, and exceptions thrown
            // inside onSuccess, so each reaches onFail.
            e.printStackTrace();
            onFail(e.getMessage());
        }

    }

    @Override
    public void onError(Object tag, com.tamic.novate.Throwable e) {
        e.printStackTrace();
        onFail(e.getMessage());
    }

    @Override
    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
    }

    public abstract void onSuccess(Object object);
    public abstract void onFail(String msg);


}
