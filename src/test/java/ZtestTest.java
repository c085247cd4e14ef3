/*
 * Tests the Z-test calculator by building it with init(), gathering its text fields, buttons and
 * p-value choice from the component tree, then typing values and running the buttons' listeners
 * directly. Each test gets a fresh calculator from setUp. The index constants rely on collect
 * finding components in the order they were added. Two tests run main and the plug-in's execute
 * instead, then look for a visible frame titled Z-test Calculator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the calculator as its own init() lays it out: types into its fields, picks the p-value
 * type and fires its buttons as a click does.
 */
public class ZtestTest {

  private static final int Y = 0, MU = 1, SIGMA = 2, N = 3, Z = 4, P = 5 ; // fields in layout order
  private static final int CALP = 0, CALZ = 1, CLEAR = 2 ; // buttons in layout order

  private List<TextField> fields = new ArrayList<TextField>() ;
  private List<Button> buttons = new ArrayList<Button>() ;
  private Choice ptype ;

  @Before
  public void setUp(){
    Ztest ztest = new Ztest() ;
    ztest.init() ;
    collect(ztest) ;
  }

  /**
   * Recurses depth-first into nested containers, so components inside panels keep their add order;
   * if more than one Choice exists, only the last one found is kept.
   */
  private void collect(Container c){
    for(Component child : c.getComponents()){
      if(child instanceof TextField) fields.add((TextField)child) ;
      else if(child instanceof Button) buttons.add((Button)child) ;
      else if(child instanceof Choice) ptype = (Choice)child ;
      else if(child instanceof Container) collect((Container)child) ;
    }
  }

  /**
   * Fills fields from Y onward, and fields past the given values keep their text, so four values
   * leave Z and P untouched.
   */
  private void type(String... values){
    for(int i = 0; i < values.length; i++) fields.get(i).setText(values[i]) ;
  }

  /**
   * Calls each listener on the test thread, so anything a handler throws propagates out of click.
   */
  private void click(int button){
    Button b = buttons.get(button) ;
    for(ActionListener l : b.getActionListeners()){
      l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())) ;
    }
  }

  private String text(int field){
    return fields.get(field).getText() ;
  }

  private void assertDataCleared(){
    for(int field : new int[] {Y, MU, SIGMA, N}) assertEquals("", text(field)) ;
  }

  // Finds the shown calculator frame, closes it, then checks that it holds a Ztest.
  private static void assertCalculatorShownThenClose(){
    // getFrames can also list frames that earlier tests disposed, so only a visible frame with the
    // title counts.
    for(Frame f : Frame.getFrames()){
      if(f.isVisible() && "Z-test Calculator".equals(f.getTitle())){
        // Disposing before the assertion closes the frame even when the check fails.
        f.dispose() ;
        assertTrue(f.getComponent(0) instanceof Ztest) ;
        return ;
      }
    }
    fail("no Z-test Calculator frame is shown") ;
  }

  @Test
  public void calculatePFromData(){
    type("110", "100", "10", "4") ;
    click(CALP) ;
    // 0.5 equals (110 − 100) / (10 × √4), and 0.30853754 is the upper-tail normal probability of
    // 0.5.
    assertEquals("0.5", text(Z)) ;
    assertEquals("0.30853754", text(P)) ;

    ptype.select(1) ;
    // Blanking Z makes the calculator work from the data again rather than from the earlier
    // result.
    fields.get(Z).setText("") ;
    click(CALP) ;
    assertEquals(2 * 0.30853754, Double.parseDouble(text(P)), 1e-7) ;
  }

  @Test
  public void calculatePFromTypedZClearsData(){
    type("110", "100", "10", "4", "-1.645") ;
    click(CALP) ;
    // 0.049984906 is the lower-tail normal probability of −1.645.
    assertEquals("0.049984906", text(P)) ;
    assertEquals("-1.645", text(Z)) ;
    assertDataCleared() ;
  }

  @Test
  public void calculateZFromDataThenFromTwoTailedP(){
    type("110", "100", "10", "4") ;
    click(CALZ) ;
    assertEquals("0.5", text(Z)) ;

    ptype.select(1) ;
    fields.get(P).setText("0.05") ;
    click(CALZ) ;
    // A two-tailed p of 0.05 leaves 0.025 in each tail, which gives z ≈ 1.959964.
    assertEquals("1.959964", text(Z)) ;
    assertEquals("0.05", text(P)) ;
    assertDataCleared() ;

    fields.get(P).setText("1.4") ; // halves to 0.7, beyond any single tail
    click(CALZ) ;
    assertEquals("0.0", text(Z)) ;
  }

  @Test
  public void clearEmptiesEveryField(){
    type("110", "100", "10", "4", "0.5", "0.3") ;
    click(CLEAR) ;
    for(TextField field : fields) assertEquals("", field.getText()) ;
  }

  @Test
  public void blankFieldGivesZeroZ(){
    // A blank sigma yields 0.0 rather than an exception, unlike the non-numeric text below.
    type("110", "100", "", "4") ;
    click(CALZ) ;
    assertEquals("0.0", text(Z)) ;
  }

  @Test(expected = NumberFormatException.class)
  public void nonNumericTextThrowsFromTheButton(){
    type("", "", "", "", "abc") ;
    click(CALP) ;
  }

  @Test
  public void mainShowsTheCalculatorFrame(){
    Ztest.main(new String[0]) ;
    assertCalculatorShownThenClose() ;
  }

  @Test
  public void plugInOpensTheCalculatorOnExecute(){
    PlugInI plugIn = new PlugInZtest() ;
    plugIn.execute() ;
    assertCalculatorShownThenClose() ;
  }
}
