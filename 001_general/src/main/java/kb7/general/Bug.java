package kb7.general;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Bug extends Error
{
    public Bug()
    {
        super();
    }
    
    public Bug( String s )
    {
        super( s );
    }
    
    //    Make a Bug object from the text and the Throwable's stack trace.
    public static final Bug Bug( String text, Throwable th )
    {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace( new PrintWriter( stringWriter ) );
        String stackTrace = stringWriter.toString();
        String message = text + stackTrace;
        return new Bug( message );
    }
}
