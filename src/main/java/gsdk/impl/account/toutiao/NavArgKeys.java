package gsdk.impl.account.toutiao;

/** The argument names of the account screens' navigation destinations. */
public class NavArgKeys {

    /** The account a destination shows (a Serializable UserInfoData). */
    public static final String USER_INFO_KEY = "user_info";
}
