package com.eldero.android.base.user.mvp;

import com.fenghj.android.utilslibrary.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParserJson {
    /**
     * Example: {"state":"401","error":"x"} gives a failed entity with message "x", and no "error"
     * key gives ""; {"state":"200","user":{"USER_TYPE":"1"}} copies fields and calls
     * saveJssdkUser(userJson, 1).
     */
    public UserEntity parserGrInfo(String jsonData) {
        UserEntity user = new UserEntity();
        if(StringUtils.isEmpty(jsonData)) {
            user.setSuccess(false);
            user.setFailMsg("系统异常！");
        }else {
            try {
                JSONObject resultData = new JSONObject(jsonData);
                // Compared as text; optString turns a numeric 200 into "200", so both forms pass.
                String state = resultData.optString("state","");
                if(state.equals("200")){
                    // If "user" is absent, optJSONObject gives null and the reads below throw a
                    // NullPointerException, which the catch here does not cover.
                    JSONObject userValues = resultData.optJSONObject("user");
                    user.setUSER_ID(userValues.optString("USER_ID",""));
                    user.setLOGIN_NAME(userValues.optString("LOGIN_NAME",""));
                    user.setCREATE_TIME(userValues.optString("CREATE_TIME",""));
                    user.setUSER_NAME(userValues.optString("USER_NAME",""));
                    user.setMOBILE(userValues.optString("MOBILE",""));
                    user.setCARD_NO(userValues.optString("CARD_NO",""));
                    user.setSTATUS(userValues.optString("STATUS",""));
                    user.setSORT_ORDER(userValues.optString("SORT_ORDER",""));
                    user.setENCRYPTIONTY(userValues.optString("ENCRYPTIONTY",""));
                    user.setREAL_AUTH(userValues.optString("REAL_AUTH",""));
                    user.setSEX(userValues.optString("SEX",""));
                    user.setBIRTHDAY(userValues.optString("BIRTHDAY",""));
                    user.setBANK_NO(userValues.optString("BANK_NO",""));
                    user.setEMAIL(userValues.optString("EMAIL",""));
                    user.setALIPAY_NO(userValues.optString("ALIPAY_NO",""));
                    user.setSOCIAL_CARD(userValues.optString("SOCIAL_CARD",""));
                    user.setFUND_CARD(userValues.optString("FUND_CARD",""));
                    user.setCAR_CARD(userValues.optString("CAR_CARD",""));
                    user.setREGISTER_TYPE(userValues.optString("REGISTER_TYPE",""));
                    user.setUSER_TYPE(userValues.optString("USER_TYPE",""));
                    user.setAPP_CODE(resultData.optString("client_id",""));
                    // With USER_TYPE missing, parseInt("") throws NumberFormatException; the catch
                    // then marks the entity failed even though its fields were filled, and the SDK
                    // is not called.
                    UserModel.saveJssdkUser(userValues.toString(), Integer.parseInt(userValues.optString("USER_TYPE", "")));
                }else{
                    user.setSuccess(false);
                    user.setFailMsg(resultData.optString("error",""));
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                user.setSuccess(false);
                user.setFailMsg("返回数据异常！");
            }
        }
        return user;
    }

    /**
     * Same flow as parserGrInfo but copies corporate, representative and agent fields instead of
     * the personal identity fields.
     */
    public UserEntity parserFrInfo(String jsonData){
        UserEntity user = new UserEntity();
        if(StringUtils.isEmpty(jsonData)) {
            user.setSuccess(false);
            user.setFailMsg("系统异常！");
        }else {

            try {
                JSONObject resultData = new JSONObject(jsonData);
                String state = resultData.optString("state","");
                if(state.equals("200")){
                    JSONObject userValues = resultData.optJSONObject("user");
                    user.setCORPORATE_ID(userValues.optString("CORPORATE_ID",""));
                    user.setCORPORATE_NAME(userValues.optString("CORPORATE_NAME",""));
                    user.setCORPORATE_CODE(userValues.optString("CORPORATE_CODE",""));
                    user.setREPRESENTATIVE_NAME(userValues.optString("REPRESENTATIVE_NAME",""));
                    user.setREPRESENTATIVE_CARD_NO(userValues.optString("REPRESENTATIVE_CARD_NO",""));
                    user.setLOGIN_NAME(userValues.optString("LOGIN_NAME",""));
                    user.setSTATUS(userValues.optString("STATUS",""));
                    user.setSORT_ORDER(userValues.optString("SORT_ORDER",""));
                    user.setCREATE_TIME(userValues.optString("CREATE_TIME",""));
                    user.setCORPORATE_TYPE(userValues.optString("CORPORATE_TYPE",""));
                    user.setMOBILE(userValues.optString("MOBILE",""));
                    user.setEMAIL(userValues.optString("EMAIL",""));
                    user.setENCRYPTIONTY(userValues.optString("ENCRYPTIONTY",""));
                    user.setAGENT_NAME(userValues.optString("AGENT_NAME",""));
                    user.setAGENT_CARD_NO(userValues.optString("AGENT_CARD_NO",""));
                    user.setAGENT_MOBILE(userValues.optString("AGENT_MOBILE",""));
                    user.setCORPORATE_PHONE(userValues.optString("CORPORATE_PHONE",""));
                    user.setREGISTER_ADDRESS(userValues.optString("REGISTER_ADDRESS",""));
                    user.setREGISTER_AGENCY(userValues.optString("REGISTER_AGENCY",""));
                    user.setREGISTER_TYPE(userValues.optString("REGISTER_TYPE",""));
                    user.setREAL_AUTH(userValues.optString("REAL_AUTH",""));
                    user.setUSER_TYPE(userValues.optString("USER_TYPE",""));
                    user.setAPP_CODE(resultData.optString("client_id",""));
                    // Same SDK sync as parserGrInfo; a missing or non-numeric USER_TYPE falls into
                    // the catch and fails the login.
                    UserModel.saveJssdkUser(userValues.toString(), Integer.parseInt(userValues.optString("USER_TYPE", "")));
                }else{
                    user.setSuccess(false);
                    user.setFailMsg(resultData.optString("error",""));
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                user.setSuccess(false);
                user.setFailMsg("返回数据异常！");
            }
        }
        return user;
    }
}
