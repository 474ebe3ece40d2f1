package fennovio.optional.union;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The real-name form's own check: a Chinese name and an ID of up to 18 letters and digits. */
@RunWith(RobolectricTestRunner.class)
public class CredentialValidatorTest {
    @Test
    public void acceptsChineseNameAndAlphanumericId() {
        assertTrue(CredentialValidator.isValidCredentials("张三", "11010519491231002X"));
        assertTrue(CredentialValidator.isValidCredentials("阿依·买买提", "110105194912310021"));
    }

    @Test
    public void refusesMalformedEntries() {
        assertFalse("empty name", CredentialValidator.isValidCredentials("", "110105194912310021"));
        assertFalse("empty id", CredentialValidator.isValidCredentials("张三", ""));
        assertFalse("latin name", CredentialValidator.isValidCredentials("Zhang San", "110105194912310021"));
        assertFalse("digits in name", CredentialValidator.isValidCredentials("张三1", "110105194912310021"));
        assertFalse("symbol in id", CredentialValidator.isValidCredentials("张三", "110105-19491231002"));
        assertFalse("id too long", CredentialValidator.isValidCredentials("张三", "1101051949123100211"));
    }
}
