/*
 * Holds a real name and an identity number, serialized by Gson under the keys real_name and
 * identity_number.
 */
package gsdk.impl.account.toutiao;

import com.google.gson.annotations.SerializedName;

public class RealNameInfo {
    @SerializedName("real_name")
    public String realName;

    @SerializedName("identity_number")
    public String identityNumber;

    public RealNameInfo(String realNameStr,String identityNumberStr){
        realName=realNameStr;
        identityNumber=identityNumberStr;
    }

}
