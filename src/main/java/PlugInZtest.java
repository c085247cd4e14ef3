/**
 * Plug-in entry that opens the Z-test calculator window via Ztest.main, whose code never reads the
 * one-string argument array.
 */
public class PlugInZtest implements PlugInI{

  public void execute(){
    String args[] = new String[1] ;
    args[0] = "Example Labs" ;
    Ztest.main( args ) ;
  }
}
