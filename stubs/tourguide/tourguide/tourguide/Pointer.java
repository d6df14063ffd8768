// Stand-in for TourGuide's Pointer (not served by Maven Central): the stand-in draws no pointer.
package tourguide.tourguide;

public class Pointer {
}
