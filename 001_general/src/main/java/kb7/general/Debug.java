/*
 * Holds one shared tracing switch and a console stream that follows it. makeDebug must run before
 * out, setTracing or traceln, because the shared instance stays null until then.
 */
package kb7.general;

public class Debug
{
    private DebugStream out_;
    private boolean     tracing = true;
    
    
    
    private Debug( boolean tracing )
    {
        this.tracing = tracing; 
        out_ = new DebugStream( System.out );
        out_.setPrinting( this.tracing );
    }
    
    
    
    public static void makeDebug()
    {
        // Starts with tracing off, so nothing prints until setTracing(true) is called.
        debug = new Debug( false );
    }
    
    static Debug debug = null;
    

    
    public static DebugStream out()
    {
        return debug.out_;
    }
    
    
    
    public static void setTracing( boolean tracing )
    {
        debug.setTracing_( tracing );
    }
    
    
    
    private void setTracing_( boolean tracing )
    {
        this.tracing = tracing;
        // Kept in step with the flag, so text written straight to out() is also silenced.
        out_.setPrinting( this.tracing );
    }
    
    
    
    public static void traceln( String msg )
    {
        debug.traceln_( msg );
    }
    
    
    
    private void traceln_( String msg )
    {
        if ( tracing )
        {
            out_.println( msg );
        }
    }
}
