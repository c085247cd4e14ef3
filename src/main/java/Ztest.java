import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Title:  Z-test Calculator
 */


public class Ztest extends Applet {

  private Label  [] lbs    = new Label   [5] ;
  private TextField [] tfs = new TextField [5] ;
  private String [] lbsText = new String [] {"y", "mu", "sigma", "n", "z = (y-mu)/sigma/sqrt(n)"} ;
  private Button calp = new Button("Calculate p") ;
  private Button calz = new Button("Calculate z") ;
  private Button clear = new Button("Clear") ;
  private static int appletW = 350, appletH = 350 ; // Frame size

  private Choice ptype = new Choice() ;
  private String [] pchoices = new String [] {"One-tailed p-value", "Two-tailed p-value"} ;
  private TextField pvalue = new TextField(10) ;

  public void init(){
    for(int i = 0; i < lbs.length; i++){
      lbs[i] = new Label(lbsText[i]) ;
      tfs[i] = new TextField(10) ;
    }

    for(int i = 0; i < pchoices.length; i++){
      ptype.add(pchoices[i]) ;
    }

    Container p1 = new Panel() ;
    p1.add(lbs[0]) ;
    p1.add(tfs[0]) ;

    Container p2 = new Panel() ;
    p2.add(lbs[1]) ;
    p2.add(tfs[1]) ;

    Container p3 = new Panel() ;
    p3.add(lbs[2]) ;
    p3.add(tfs[2]) ;

    Container p4 = new Panel() ;
    p4.add(lbs[3]) ;
    p4.add(tfs[3]) ;

    Container p5 = new Panel() ;
    p5.add(lbs[4]) ;
    p5.add(tfs[4]) ;

    Container p6 = new Panel() ;
    p6.add(ptype) ;
    p6.add(pvalue) ;

    Container p = new Panel() ;
    p.add(calp) ;
    p.add(calz) ;
    p.add(clear) ;

    setLayout(new GridLayout(7, 1)) ;
    add(p1) ;
    add(p2) ;
    add(p3) ;
    add(p4) ;
    add(p5) ;
    add(p6) ;
    add(p) ;
    calp.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          calp(tfs[0].getText(), tfs[1].getText(), tfs[2].getText(), tfs[3].getText(), tfs[4].getText()) ; // z known
        }
      }
    ) ;
    calz.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          calz(tfs[0].getText(), tfs[1].getText(), tfs[2].getText(), tfs[3].getText(), pvalue.getText()) ; // calculate z given p
        }
      }
    ) ;
    clear.addActionListener(
      new ActionListener(){
        public void actionPerformed(ActionEvent e){
          clear() ;
        }
      }
    ) ;
    clear() ;
  }

  public Ztest(){}

/*
 * The main program is used if the applet is run as an application
 * and not from a html page.
 */
  public static void main( String [] args ){
    Ztest o = new Ztest() ;
    o.init() ;
    final Frame f = new Frame() ;
    f.addWindowListener(
      new WindowAdapter(){
        public void windowClosing(WindowEvent e){
          f.dispose() ;
        }
      } //new WindowAdapter()
    ) ;
    f.setTitle("Z-test Calculator") ;
    f.add(o, "Center") ;
    f.setSize(appletW, appletH) ;
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize() ;
    f.setLocation((screenSize.width-f.getSize().width)/2, (screenSize.height-f.getSize().height)/2) ;
    f.setVisible(true) ;
    f.setIconImage(Toolkit.getDefaultToolkit().getImage("icon.gif")) ;
    f.show() ;
  }

  public double calp(String y, String mu, String sigma, String n, String z){
    // A typed entry in the last field is taken as z itself; the other fields are then cleared and
    // ignored.
    if(z.trim().length() > 0){
      clear() ;
      tfs[4].setText(z) ;
      // new Double throws NumberFormatException on non-numeric text, which propagates to the
      // button handler.
      double pvalue = calp(new Double(z).doubleValue(), ptype.getSelectedIndex()) ;
      this.pvalue.setText((new Float((float)pvalue)).toString()) ;
      return pvalue ;
    }
    else{
      return calp(y, mu, sigma, n) ;
    }
  }

  public double calp(String y, String mu, String sigma, String n){
    double pvalue = calp(calz(y, mu, sigma, n), ptype.getSelectedIndex()) ;
    this.pvalue.setText((new Float((float)pvalue)).toString()) ;
    return pvalue ;
  }

// calculate p according to p-value type
  public double calp(double z, int ptype){
    if(ptype == 0) return calp(z) ;
    else return 2*calp(z) ;
  }

// calculate the cumulated p at the given z value
// if the input z is positive, return the cumulated p to the right of it
// if the input z is negative, return the cumulated p to the left of it

  public double calp(double z){
    // Series for the upper tail of the standard normal: 0.5 minus the integral from 0 to |z|; C is
    // 1/sqrt(2*pi).
    double p = 0.5, // initial p value
           term = 5,
           C = 1 / Math.sqrt(2*Math.PI),
           n_fact = 1,
           minus_z_abs = -Math.abs(z) ;
    // Stops once a term falls below e^-23; terms grow before shrinking for large |z|, so big
    // inputs need many iterations and lose precision.
    for(int i = 0; Math.abs(term) > Math.exp(-23); i++){
      term = C * Math.pow(-1, i) * Math.pow(minus_z_abs, 2*i+1) / (2*i+1) / Math.pow(2,i) / n_fact ;
      // Holds i! for the next term, updated after use so term i divides by i!.
      n_fact *= (i+1) ;
      p += term ;
    }
    return p ;
  }


  public double calz(String y, String mu, String sigma, String n, String p){
    double z ;
    if(p.trim().length() > 0){
      clear() ;
      pvalue.setText(p) ;
      double pvalue = new Double(p);
      // Two-tailed p is halved to get the single tail the inverse works on, e.g. 0.05 becomes
      // 0.025, giving z near -1.96.
      if(ptype.getSelectedIndex() == 1) pvalue /= 2 ;
      z = calz(pvalue) ;
      tfs[4].setText((new Float((float)z)).toString()) ;
    }
    else{
      z = calz(y, mu, sigma, n) ;
    }
    tfs[4].setText((new Float((float)z)).toString()) ;
    return z ;
  }

  /**
   * Newton iteration from z = 0 on the tail function; dp/dz is -phi(z), hence the step uses
   * sqrt(2*pi)*exp(z*z/2).
   */
  public double calz(double p){
    double z = 0, q = 0 ;
    // Outside (0, 0.5] the loop could not converge, as calp never exceeds 0.5, so z stays 0.
    if(p > 0 & p <= 0.5){
      q = calp(z) ; // p at the initial z
      // Tolerance 1e-7 on p.
      while(Math.abs(p - q) > 1e-7){
        z -= (p - q) * Math.sqrt(2*Math.PI) * Math.exp(z*z/2) ;
        q = calp(z) ;
      }
    }
    return z ;
  }

  public double calz(String y, String mu, String sigma, String n){
    double z = 0 ;
    // Any blank field leaves z at 0 without touching the result field.
    if(y.trim().length() > 0 & mu.trim().length() > 0 & sigma.trim().length() > 0 & n.trim().length() > 0){
      // n is truncated to an int, so 4.9 counts as 4; n of 0 yields an infinite or NaN z.
      z = (new Double(y) - new Double(mu)) / new Double(sigma) / Math.sqrt(1.0 * (new Double(n)).intValue()) ;
      tfs[4].setText((new Float((float)z)).toString()) ;
    }
    return z ;
  }

  public void clear(){
    for(int i = 0; i < tfs.length; i++) tfs[i].setText("") ;
    pvalue.setText("") ;
  }

} //class Ztest
