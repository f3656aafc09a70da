/*
 * Wraps another PrintStream and passes text through only while its printing flag is true. Each
 * print, println and write overload here tests the flag first and delegates to the matching
 * superclass method only when it is set. The flag can be switched at any time and takes effect
 * from the next call, which lets Debug turn console output on and off without swapping streams.
 */
package kb7.general;

import java.io.PrintStream;

public class DebugStream extends PrintStream
{
    /**
     * Starts true, so a stream built directly prints until told otherwise. Debug turns it off on
     * creation.
     */
    private boolean printing = true;
    
    
    
    public DebugStream( PrintStream sysout )
    {
        // The given stream becomes the underlying output, so any text the flag lets through ends
        // up there.
        super( sysout );
    }
    
    
    
    public boolean getPrinting()
    {
        return printing;
    }
    
    
    
    /**
     * Every overload below repeats this same check before handing its value to the matching
     * PrintStream method.
     */
    public void print( char c )
    {
        if ( printing )
            super.print( c );
    }
    
    
    
    public void print( double number )
    {
        if ( printing )
            super.print( number );
    }
    
    
    
    public void print( float number )
    {
        if ( printing )
            super.print( number );
    }
    
    
    
    public void print( int number )
    {
        if ( printing )
            super.print( number );
    }
    
    
    
    public void print( long number )
    {
        if ( printing )
            super.print( number );
    }
    
    
    
    public void print( Object o )
    {
        if ( printing )
            super.print( o );
    }
    
    
    
    public void print( String text )
    {
        if ( printing )
            super.print( text );
    }
    
    
    
    public void print( boolean b )
    {
        if ( printing )
            super.print( b );
    }
    
    
    
    public void print( char[] text )
    {
        if ( printing )
            super.print( text );
    }
    
    
    
    public void println( char c )
    {
        if ( printing )
            super.println( c );
    }
    
    
    
    public void println( double number )
    {
        if ( printing )
            super.println( number );
    }
    
    
    
    public void println( float number )
    {
        if ( printing )
            super.println( number );
    }
    
    
    
    public void println( int number )
    {
        if ( printing )
            super.println( number );
    }
    
    
    
    public void println( long number )
    {
        if ( printing )
            super.println( number );
    }
    
    
    
    public void println( Object o )
    {
        if ( printing )
            super.println( o );
    }
    
    
    
    public void println( String text )
    {
        if ( printing )
            super.println( text );
    }
    
    
    
    public void println( boolean b )
    {
        if ( printing )
            super.println( b );
    }
    
    
    
    public void println( char[] text )
    {
        if ( printing )
            super.println( text );
    }
    
    
    
    /**
     * Only changes the flag. Nothing is kept while printing is off, so text dropped in that time
     * is lost for good.
     */
    public void setPrinting( boolean printing )
    {
        this.printing = printing;
    }
    
    
    
    /**
     * Overridden as well, so single bytes written directly are also dropped while printing is off.
     */
    public void write( int b )
    {
        if ( printing )
            super.write( b );
    }
    
    
    
    /**
     * Checks the flag too, so a slice of a byte array given by offset and length is skipped whole
     * while printing is off.
     */
    public void write( byte[] buffer, int offset, int length )
    {
        if ( printing )
            super.write( buffer, offset, length );
    }
}
