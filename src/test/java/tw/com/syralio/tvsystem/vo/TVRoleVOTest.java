/*
 * Finds every public boolean get method on TVRoleVO by reflection and expects 28. For each flag it
 * sets that flag alone, checks that only its getter turns true, then clears it and checks that the
 * authString is left with only zeros. The last check sets two flags and clears one, showing that
 * clearing leaves another flag's bit untouched.
 */
package tw.com.syralio.tvsystem.vo;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Every boolean permission flag is written and read through the authString, on its own bit. */
public class TVRoleVOTest {
    @Test
    public void eachFlagReadsBackAloneAndClears() throws Exception {
        List<String> flags = new ArrayList<>();
        for (Method m : TVRoleVO.class.getMethods()) {
            if (m.getReturnType() == boolean.class && m.getName().startsWith("get")) flags.add(m.getName().substring(3));
        }
        assertEquals(28, flags.size());
        for (String flag : flags) {
            TVRoleVO role = new TVRoleVO();
            role.getClass().getMethod("set" + flag, boolean.class).invoke(role, true);
            for (String other : flags) {
                assertEquals(flag + "/" + other, flag.equals(other), role.getClass().getMethod("get" + other).invoke(role));
            }
            role.getClass().getMethod("set" + flag, boolean.class).invoke(role, false);
            // After clearing, the authString may have any length but must contain only '0'
            // characters.
            assertEquals(flag, "", role.getAuthString().replace("0", ""));
        }
        TVRoleVO role = new TVRoleVO();
        role.setDocumentRead(true);
        role.setAcmLogin(true);
        role.setDocumentRead(false);
        assertTrue(role.getAcmLogin());
        assertFalse(role.getDocumentRead());
    }
}
