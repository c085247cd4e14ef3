// Stand-in for the host program: loads the plug-in class named by its argument, takes it as a
// PlugInI and calls execute().
public class PlugInHost{
  public static void main( String [] args ) throws Exception{
    PlugInI plugin = (PlugInI) Class.forName(args[0]).getDeclaredConstructor().newInstance() ;
    plugin.execute() ;
  }
}
