// Stand-in for the host program's plug-in interface: the host calls execute() on each plug-in it loads.
public interface PlugInI{
  public void execute() ;
}
