// Stand-in for TourGuide's Overlay (not served by Maven Central): the stand-in draws no overlay.
package tourguide.tourguide;

public class Overlay {
}
