package kb7.general;

//    A mutable holder for a single object reference.
public class Ref
{
    private Object contents;
    
    /**
     * Starts empty, so getContents returns null until setContents is called.
     */
    public Ref()
    {
        contents = null;
    }
    
    public Ref( Object contents )
    {
        setContents( contents );
    }
    
    public Object getContents()
    {
        return contents;
    }
    
    public void setContents( Object contents )
    {
        this.contents = contents;
    }
}
