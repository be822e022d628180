package camera;

/** The image capture use case, the target class of capture options. */
public class CaptureUseCase {
}
