package kb7.general;

import java.util.Date;

public final class IdGenerator
{
    //    The ids are the milliseconds elapsed since start_from_time
    //    (1 Feb 1999, local time), written as a base-36 String.
    private static final long start_from_time = ( new Date( 99, 2 - 1, 1 ) ).getTime();
    
    
    
    /**
     * Synchronized together with the wait below, so concurrent callers are served one at a time
     * and each gets a later clock value.
     */
    public static final synchronized String generate()
    {
        //    Wait until the clock has moved on, so that the next call
        //    cannot see the same time value again.
        long start_time = ( new Date() ).getTime();
        while ( ( new Date() ).getTime() == start_time ) {}
        return numberToId( start_time - start_from_time );
    }
    
    
    
    private static final String numberToId( long number )
    {
        // Lowercase base 36, e.g. 35 ms gives "z" and 1296 ms gives "100".
        return Long.toString( number, 36 );
    }
}
