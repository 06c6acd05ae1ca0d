/*
 * Calls three static error mappers directly, without Robolectric, and checks the SDK code together
 * with the module's preserved extra code and message. Known codes map to specific SDK codes,
 * unknown ones to a catch-all (-429999 for ErrorMapper, -369999 for RtcErrorMapper), and 0 maps to
 * success.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.loccom.api.common.LocationCommonErrorCode;

import gsdk.impl.rtc.DEFAULT.RtcErrorMapper;

import org.junit.Test;

/** Module error codes become the SDK's, keeping the module's own code and message. */
public class ErrorMappingTest {

    /**
     * Checks the three fields every mapped error carries: the SDK code, the module's code and the
     * module's message.
     */
    private static void assertError(int code, int extraCode, String extraMessage, GSDKError error) {
        assertEquals(code, error.getCode());
        assertEquals(extraCode, error.getExtraErrorCode());
        assertEquals(extraMessage, error.getExtraErrorMessage());
    }

    @Test
    public void errorMapper() {
        assertError(-425000, -5000, "server down", ErrorMapper.mapError(-5000, "server down", "log-1"));
        // -7 is not a code the mapper knows, so it falls to the catch-all while keeping -7 and its
        // message.
        assertError(-429999, -7, "odd", ErrorMapper.mapError(-7, "odd", "log-2"));
        assertEquals("success", ErrorMapper.mapError(0, "", "log-3").getMessage());
    }

    @Test
    public void ipErrorFactory() {
        assertEquals("成功", IpErrorFactory.createIpError(0, "ok").getMessage());
        assertError(LocationCommonErrorCode.GET_IP_FAIL, -1, "timeout", IpErrorFactory.createIpError(-1, "timeout"));
    }

    @Test
    public void rtcErrorMapper() {
        assertError(-360001, -3, "join", RtcErrorMapper.convertError(-3, "join", "room 9"));
        assertError(-360100, -12, "params", RtcErrorMapper.convertError(-12, "params", ""));
        // An unknown positive code, 42, also lands on the catch-all.
        assertError(-369999, 42, "new", RtcErrorMapper.convertError(42, "new", ""));
        assertEquals(0, RtcErrorMapper.convertError(0, "", "").getCode());
    }
}
