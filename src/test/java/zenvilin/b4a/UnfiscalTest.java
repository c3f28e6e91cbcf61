package zenvilin.b4a;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnfiscalTest extends FiscalCoreTestBase {
	@Override
	protected String journal() {
		return "<RecJournal Type=\"UNFISCAL\"/>";
	}

	@Test
	public void saleXZ() {
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		assertTrue(fc.PrintRecItem2(bd("10.50"), "Tea"));
		assertTrue(fc.PrintRecItem4(bd("2.00"), bd("3"), "Bun"));
		assertTrue(fc.PrintRecTotal(bd("16.50")));
		assertTrue(fc.PrintRecItem(bd("20.00")));
		assertTrue(fc.CloseDoc());
		printed();
		assertTrue(fc.PrintXReport());
		printed();
		assertTrue(fc.PrintZReport());
		printed();
		assertTrue(fc.PrintZReport());
		printed();
	}
}
